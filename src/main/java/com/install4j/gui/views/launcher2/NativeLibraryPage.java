/*
 * Native library page for the launcher wizard that gets each new entry from a NativeLibraryDialog
 * and passes a returned directory to addDirectory.
 */
package com.install4j.gui.views.launcher2;

import com.install4j.gui.views.launcher.LauncherWizard;

import java.io.File;

public class NativeLibraryPage extends com.melmedor.wizard.dialogs.NativeLibPage {
    private static final String KEY = "install4j.steps.launcher.wizard.native";

    private NativeLibraryDialog nativeLibDialog;

    public NativeLibraryPage(LauncherWizard launcherWizard) {
        super(launcherWizard);
    }

    public String getKey() {
        return KEY;
    }

    protected boolean addEntry() {
        // The dialog is created on first use and reused after that; its showDialog clears the
        // field every time.
        if (nativeLibDialog == null) {
            nativeLibDialog = new NativeLibraryDialog(getWizard(), this);
        }
        File nativeDir = (File)nativeLibDialog.showDialog();
        if (nativeDir != null) {
            addDirectory(nativeDir);
        }
        return true;
    }
}
