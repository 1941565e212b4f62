/*
 * Callback that receives each LicenseChangeEvent through licenseChanged.
 */
package com.welneria.framework.license;

import java.util.EventListener;

public interface LicenseChangeListener extends EventListener {

    void licenseChanged(LicenseChangeEvent event);
}
