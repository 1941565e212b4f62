/*
 * A fixed pair of a status code and a validity flag. LicenseKeyParser.parseKey returns it, and
 * LicenseManager.validateKey splits it: the status becomes its return value and the flag becomes
 * the licensed field.
 */
package com.install4j.config.settings;

public class LicenseKeyResult {
    private int status;
    private boolean valid;

    public LicenseKeyResult(int status, boolean valid) {
        this.status = status;
        this.valid = valid;
    }

    public int getStatus() {
        return status;
    }

    public boolean getValid() {
        return valid;
    }
}
