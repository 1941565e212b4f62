/*
 * Base for Mac archive media types that creates one JRE step during component initialization and
 * exposes it to subclasses.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.gui.views.media.PlatformType;

public abstract class AbstractMacArchiveStep extends PlatformType {
    private MacJreStep jreStep;

    protected AbstractMacArchiveStep(String title) {
        super(title);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Built through the overridable factory so a subclass can substitute another MacJreStep
        // type, as the single bundle archive does.
        jreStep = createJreStep();
    }

    protected MacJreStep createJreStep() {
        return new MacJreStep(getWizard());
    }

    public MacJreStep getJreStep() {
        return jreStep;
    }
}
