/*
 * Sets up the shared custom script panel for Info.plist fragment files: it accepts xml and txt
 * extensions, sets its own dialog title, and passes explanatory text to the superclass.
 */
package com.install4j.gui.views.launcher2;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.CustomScriptPanel;

public class LauncherInfoPlistFragmentFiles extends CustomScriptPanel {
    /**
     * getExtensions returns this same array object.
     */
    public static final String[] FILE_EXTENSIONS = new String[]{"xml", "txt"};

    public LauncherInfoPlistFragmentFiles(LauncherMacOptionsStep wizardStep, MainFrame mainFrame) {
        super(wizardStep, mainFrame, "On Mac OS X, you might want to add additional elements to the Info.plist file of your application bundle in order to customize the behavior of your launcher.");
    }

    @Override
    protected String[] getExtensions() {
        return FILE_EXTENSIONS;
    }

    @Override
    protected String getDialogTitle() {
        return "Info.plist fragment files";
    }
}
