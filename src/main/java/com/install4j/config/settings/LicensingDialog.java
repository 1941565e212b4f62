/*
 * A license dialog that uses EditionPanel as its entry handler, binds the help key, and saves
 * UserSettings when a license is stored.
 */
package com.install4j.config.settings;

import com.welneria.framework.license.LicenseDialog;
import com.welneria.framework.license.LicenseEntryHandler;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;

public class LicensingDialog extends LicenseDialog {
    private static final String LICENSING_KEY = "install4j.licensing";

    @Override
    protected void setupHelp() {
        // The same key serves for the help binding and for getHelpId, so both point to the same
        // help topic.
        LookAndFeelSetup.enableHelpKey(getRootPane(), LICENSING_KEY);
    }

    @Override
    protected LicenseEntryHandler createEntryHandler() {
        return new EditionPanel(this);
    }

    @Override
    protected String getHelpId() {
        return LICENSING_KEY;
    }

    @Override
    protected void storeLicense() {
        try {
            UserSettings.getInstance().store();
        } catch (Exception e) {
        }
    }
}
