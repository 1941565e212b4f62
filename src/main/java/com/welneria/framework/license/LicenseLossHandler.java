package com.welneria.framework.license;

/**
 * Told when a floating licence is lost because the licence server can no longer be reached.
 */
public interface LicenseLossHandler {

    void onLicenseLoss();
}
