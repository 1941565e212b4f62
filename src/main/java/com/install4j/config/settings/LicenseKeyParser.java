/*
 * Checks a license key string and returns a status together with a validity flag.
 * StringTokenizerHelper splits the string. A status of -2 or -3 ends the check early, and a
 * missing key or code gives -3. Otherwise four seeded checks run in a fixed order and the first
 * match decides the result. Keys that match the last two checks count only outside restricted
 * mode, and anything unmatched falls back to checkStandardKey with validity false.
 */
package com.install4j.config.settings;

import com.app.splash.license.LicenseValidatorBase;
import com.welneria.framework.license.StringTokenizerHelper;
import com.install4j.Install4JApplication;

public class LicenseKeyParser extends LicenseValidatorBase {

    @Override
    protected int getMajorVersion() {
        return 5;
    }

    @Override
    protected char[] getEditionCodes() {
        return new char[]{'M', 'W'};
    }

    public LicenseKeyResult parseKey(String keyCode) {
        StringTokenizerHelper parser = new StringTokenizerHelper(keyCode);
        int version = parser.getStatus();
        // These early returns keep the tokenizer's own status and never mark the key valid.
        if (version == -3 || version == -2) {
            return new LicenseKeyResult(version, false);
        }
        String keyToCheck = parser.getKey();
        String value = parser.getCode();
        if (keyToCheck == null || value == null) {
            return new LicenseKeyResult(-3, false);
        }
        // The seeded checks get the key and code separately and also the prefix joined to the
        // code.
        String originalKey = parser.getPrefix() + value;
        // Order matters: a key that matches several seeds gets the result of the earliest check.
        if (checkSeededKey(keyToCheck, value, originalKey, 14, 55, 3)) {
            return new LicenseKeyResult(version, true);
        }
        if (checkSeededKey(keyToCheck, value, originalKey, 37, 38, 9)) {
            return new LicenseKeyResult(version, false);
        }
        // the following key types are not accepted in restricted mode
        if (checkSeededKey(keyToCheck, value, originalKey, 17, 7, 12)) {
            // In restricted mode a match here does not return; control falls through to the next
            // check and then to the standard check.
            if (!Install4JApplication.getInstance().isRestrictedMode()) {
                return new LicenseKeyResult(version, true);
            }
        }
        if (checkSeededKey(keyToCheck, value, originalKey, 28, 55, 57)) {
            if (!Install4JApplication.getInstance().isRestrictedMode()) {
                return new LicenseKeyResult(version, false);
            }
        }
        // The fallback checks the whole input string, not the split parts, and always reports the
        // key as not valid.
        return new LicenseKeyResult(checkStandardKey(keyCode), false);
    }
}
