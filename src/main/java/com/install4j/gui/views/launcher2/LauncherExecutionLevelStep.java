/*
 * Reuses the generic execution level page for the launcher wizard and adds only this step's own
 * key.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.dialogs.ExecutionLevelPage;
import com.install4j.gui.views.launcher.LauncherWizard;

/**
 * Step for setting execution level of exes
 */
public class LauncherExecutionLevelStep extends ExecutionLevelPage {
    /**
     * getKey returns this key to identify the page.
     */
    private static final String EXECUTION_LEVEL_KEY = "install4j.steps.launcher.wizard.executionLevel";

    public LauncherExecutionLevelStep(LauncherWizard wizard) {
        super(wizard);
    }

    @Override
    public String getKey() {
        return EXECUTION_LEVEL_KEY;
    }
}
