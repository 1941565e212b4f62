/*
 * Splash options step for the launcher wizard that supplies its page key and returns
 * DIALOG_PREFIX, the prefix that NativeLibraryDialog's key also starts with; everything else is
 * inherited.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.dialogs.SplashOptionsStep;
import com.install4j.gui.views.launcher.LauncherWizard;

public class SplashScreenOptionsPage extends SplashOptionsStep {
    private static final String KEY = "install4j.steps.launcher.wizard.splashScreenOptions";

    private static final String DIALOG_PREFIX = "install4j.steps.launcher.wizard.dialogs.";

    public SplashScreenOptionsPage(LauncherWizard launcherWizard) {
        super(launcherWizard);
    }

    public String getKey() {
        return KEY;
    }

    public String getDialogPrefix() {
        return DIALOG_PREFIX;
    }
}
