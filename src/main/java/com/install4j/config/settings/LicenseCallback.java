/*
 * Sends the loss of a license server to the application singleton's handleLostLicenseServer;
 * LicenseManager creates it as its loss handler.
 */
package com.install4j.config.settings;

import com.welneria.framework.license.LicenseLossHandler;
import com.install4j.Install4JApplication;

class LicenseCallback implements LicenseLossHandler {
    final LicenseManager manager;

    LicenseCallback(LicenseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLicenseLoss() {
        Install4JApplication.getInstance().handleLostLicenseServer();
    }
}
