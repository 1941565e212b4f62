package com.install4j.gui.views.installer.javaeditor;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.views.GeneralStepView;

/**
 * Runs after the JDKs were configured from the Java editor. It marks the project modified and
 * reloads the Java version page of the general step.
 */
class JavaEditorInitializer implements Refreshable {

    final JavaEditor owner;

    JavaEditorInitializer(JavaEditor owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.owner.setModified(true);
        ((GeneralStepView) owner.owner.getWorkspace().findView(GeneralStepView.class)).getOverviewPanel().setActive(true);
    }
}
