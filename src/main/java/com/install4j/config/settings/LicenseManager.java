/*
 * Adapts the framework license manager to this product: it returns product code "I", checks keys
 * through LicenseKeyParser, and gives a floating code of 95 for multi-platform or 85 for Windows.
 * EditionPanel sets a pending code before committing. getFloatingCode prefers that code over the
 * choice stored in UserSettings, and licenseCheckFinished uses it once and then resets it to 0.
 */
package com.install4j.config.settings;

import com.welneria.framework.license.LicenseLossHandler;
import com.welneria.framework.license.LicenseLossHandler;
import com.install4j.Install4JApplication;
import com.install4j.config.UserSettings;

public class LicenseManager extends com.welneria.framework.license.LicenseManager {
    private static final String EDITION_PREFIX = "I";

    public static final int WINDOWS_CODE = 85;
    public static final int MULTI_PLATFORM_CODE = 95;

    private boolean licensed = false;
    /**
     * 0 means no pending choice, and any positive value takes priority over the stored
     * UserSettings edition.
     */
    private int pendingCode = 0;

    public boolean isLicensed() {
        return licensed;
    }

    @Override
    protected String getProductCode() {
        return EDITION_PREFIX;
    }

    @Override
    protected int validateKey(String str) {
        LicenseKeyParser licenseKeyParser = new LicenseKeyParser();
        LicenseKeyResult licenseKeyResult = licenseKeyParser.parseKey(str);
        // validateKey also sets licensed as a side effect, and licenseCheckFinished may overwrite
        // that value later.
        licensed = licenseKeyResult.getValid();
        return licenseKeyResult.getStatus();
    }

    @Override
    protected Boolean isUnrestricted() {
        // Mirrors the application's restricted mode, the same flag LicenseKeyParser checks for its
        // last two key types.
        if (Install4JApplication.getInstance().isRestrictedMode()) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    @Override
    protected void licenseCheckFinished(boolean formatWorked) {
        // When the format check fails, licensed keeps whatever validateKey set, and the pending
        // code is cleared either way. For example, a pending 85 with a passing check sets licensed
        // to false, while a pending 95 sets it to true.
        if (formatWorked) {
            if (pendingCode > 0) {
                licensed = (pendingCode == MULTI_PLATFORM_CODE);
            } else {
                licensed = UserSettings.getInstance().isFloatingMultiPlatform();
            }
        }
        pendingCode = 0;
    }

    @Override
    protected int getFloatingCode() {
        if (pendingCode > 0) {
            return pendingCode;
        }
        // With no pending code, the stored floating-multi-platform flag picks 95 or 85.
        return UserSettings.getInstance().isFloatingMultiPlatform() ? MULTI_PLATFORM_CODE : WINDOWS_CODE;
    }

    @Override
    protected LicenseLossHandler createLicenseLossHandler() {
        return new LicenseCallback(this);
    }

    public void setPendingCode(int pendingCode) {
        this.pendingCode = pendingCode;
    }
}
