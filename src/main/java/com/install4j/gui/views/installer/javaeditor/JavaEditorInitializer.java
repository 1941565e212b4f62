package com.install4j.gui.views.installer.javaeditor;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.views.GeneralStepView;

/**
 * Runs after the Java editor is shown. It marks the project modified and flags the general step
 * overview as changed.
 */
class JavaEditorInitializer implements Refreshable {

    final JavaEditor owner;

    JavaEditorInitializer(JavaEditor owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.owner.setModified(true);
        ((GeneralStepView) owner.owner.getWorkspace().getView(GeneralStepView.class)).getOverviewPanel().setChanged(true);
    }
}
