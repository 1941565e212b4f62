package com.welneria.framework.license;

import java.util.EventObject;

/**
 * Tells that the key, the licensee or the result of the last check of a licence manager changed.
 */
public class LicenseChangeEvent extends EventObject {

    public LicenseChangeEvent(LicenseManager source) {
        super(source);
    }

    public LicenseManager getLicenseManager() {
        return (LicenseManager)getSource();
    }
}
