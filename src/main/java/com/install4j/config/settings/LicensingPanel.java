/*
 * A license panel that opens a LicensingDialog, reads license state from the license manager held
 * by UserSettings, and gives its base class a fixed version string and the application's home URL.
 * The constructor passes its component and a true flag straight to LicensePanel.
 */
package com.install4j.config.settings;

import com.app.splash.license.LicensePanel;
import com.welneria.framework.license.LicenseDialog;
import com.welneria.framework.license.LicenseManager;
import com.install4j.Install4JApplication;
import com.install4j.config.UserSettings;

import java.net.URL;

import javax.swing.JComponent;

public class LicensingPanel extends LicensePanel {

    public LicensingPanel(JComponent licenseButton) {
        super(licenseButton, true);
    }

    @Override
    protected LicenseDialog createLicenseFrame() {
        return new LicensingDialog();
    }

    @Override
    protected String getVersion() {
        return "5.1.15";
    }

    @Override
    protected LicenseManager getLicenseInfo() {
        // This is the same manager instance that EditionPanel casts to this package's
        // LicenseManager.
        return UserSettings.getInstance().getLicenseManager();
    }

    @Override
    protected URL getLicenseUrl() {
        return Install4JApplication.HOME_URL;
    }

}
