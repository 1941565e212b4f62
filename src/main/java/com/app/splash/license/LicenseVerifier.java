/*
 * License manager for this product with a fixed product code and key length. It runs headless
 * whenever the application is not in GUI mode and quits the application on license loss.
 */
package com.app.splash.license;

import com.melmedor.MelmedorApplication;
import com.welneria.framework.license.LicenseLossHandler;
import com.welneria.framework.license.LicenseManager;

public class LicenseVerifier extends LicenseManager {

    private static final String PRODUCT_CODE = "X";
    private static final int KEY_LENGTH = 11;

    @Override
    protected String getProductCode() {
        return PRODUCT_CODE;
    }

    @Override
    protected Boolean isHeadless() {
        // The framework is told to run headless exactly when the application is not in GUI mode.
        return !MelmedorApplication.markStart().isGuiMode();
    }

    @Override
    protected LicenseLossHandler createLicenseLossHandler() {
        return new LicenseCallback(this);
    }

    @Override
    protected int validateKey(String enteredKey) {
        // A new checker is created for each key that is validated; its status is returned as is.
        return new LicenseKeyChecker().validateLicenseKey(enteredKey);
    }

    @Override
    protected int getKeyLength() {
        return KEY_LENGTH;
    }
}
