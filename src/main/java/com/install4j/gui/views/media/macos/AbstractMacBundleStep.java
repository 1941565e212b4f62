/*
 * Base for Mac bundle media types that, after the inherited component setup, creates one
 * MacJreSelectionStep and exposes it as the JRE step.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.gui.views.media.AbstractPlatformSettingsPanel;

public abstract class AbstractMacBundleStep extends AbstractPlatformSettingsPanel {
    private MacJreSelectionStep folderStep;

    protected AbstractMacBundleStep(String title) {
        super(title);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        folderStep = new MacJreSelectionStep(getWizard());
    }

    public MacJreSelectionStep getJreStep() {
        return folderStep;
    }
}
