/*
 * Ties the inherited VM type page to the launcher wizard and supplies its page key; nothing else
 * is overridden.
 */
package com.install4j.gui.views.launcher2;

import com.install4j.gui.views.launcher.LauncherWizard;

public class VmTypePage extends com.melmedor.wizard.dialogs.VmTypePage {
    private static final String KEY = "install4j.steps.launcher.wizard.vmType";

    public VmTypePage(LauncherWizard launcherWizard) {
        super(launcherWizard);
    }

    public String getKey() {
        return KEY;
    }
}
