/*
 * Splash screen step for the launcher wizard that supplies its page key. It writes a requested
 * minimum Java version into the project's applications section rather than into this launcher.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.dialogs.SplashScreenStep;
import com.install4j.gui.views.launcher.LauncherWizard;

public class SplashPage extends SplashScreenStep {
    private static final String KEY = "install4j.steps.launcher.wizard.splash";

    public SplashPage(LauncherWizard wizard) {
        super(wizard);
    }

    public String getKey() {
        return KEY;
    }

    protected void setMinimumJavaVersion(String minimumJavaVersion) {
        ((LauncherWizard) getWizard()).getHost().getProjectConfig().getApplicationsSection().setJavaMinVersion(minimumJavaVersion);
    }
}
