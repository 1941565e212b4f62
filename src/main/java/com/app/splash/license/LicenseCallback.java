/*
 * Handles a license-loss notice from the licensing framework by asking the running application to
 * quit.
 */
package com.app.splash.license;

import com.melmedor.MelmedorApplication;
import com.welneria.framework.license.LicenseLossHandler;

class LicenseCallback implements LicenseLossHandler {
    /**
     * The verifier that created this handler; onLicenseLoss does not read it.
     */
    final LicenseVerifier owner;

    LicenseCallback(LicenseVerifier verifier) {
        super();
        owner = verifier;
    }

    @Override
    public void onLicenseLoss() {
        MelmedorApplication.markStart().quitOnLicenseLoss();
    }
}
