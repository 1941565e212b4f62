/*
 * Ties the inherited redirection step to the launcher wizard and gives it its own page key; all
 * other behavior comes from RedirectionStep.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.dialogs.RedirectionStep;
import com.install4j.gui.views.launcher.LauncherWizard;

public class RedirectionPage extends RedirectionStep {
    private static final String KEY = "install4j.steps.launcher.wizard.redirection";

    public RedirectionPage(LauncherWizard wizard) {
        super(wizard);
    }

    public String getKey() {
        return KEY;
    }
}
