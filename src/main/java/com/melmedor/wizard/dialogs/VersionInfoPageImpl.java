/*
 * The version info page of the wizard. It gives VersionInfoPage its key, its title and the hint
 * text for the file version field.
 */
package com.melmedor.wizard.dialogs;

import com.melmedor.MelmedorApplication;
import com.melmedor.wizard.ConfigWizard;

/**
 * The version info page of the launcher builder's wizard.
 */
public class VersionInfoPageImpl extends VersionInfoPage {

    private static final String className = VersionInfoPageImpl.class.getName();
    private static final String pageKey = "melmedor.wizard.versionInfo";

    public VersionInfoPageImpl(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected String getTitle() {
        return "Configure version info";
    }

    /**
     * The hint under the file version field.
     */
    @Override
    protected String getAppName() {
        // The hint matches VersionInfo's parsing, which fills missing parts with 0, so "1.2"
        // becomes 1.2.0.0.
        return "The file version has the form n.n.n.n with up to four numbers, e.g. 1.2.0.0. "
                + MelmedorApplication.programName + " fills missing numbers with 0.";
    }
}
