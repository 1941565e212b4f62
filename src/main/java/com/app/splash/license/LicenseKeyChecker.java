/*
 * Checks an entered license key by splitting it with the framework tokenizer and then trying
 * several checksum variants on its key part. The status values it returns come back to the license
 * framework through LicenseVerifier.validateKey.
 */
package com.app.splash.license;

import com.welneria.framework.license.StringTokenizerHelper;

public class LicenseKeyChecker extends LicenseValidatorBase
{
    @Override
    protected int getMajorVersion()
    {
        return 0;
    }

    @Override
    protected char[] getEditionCodes()
    {
        return null;
    }

    public int validateLicenseKey(String enteredKey) {
        // The tokenizer splits the entered text into prefix, code and key and reports a parse
        // status.
        StringTokenizerHelper tokenizer = new StringTokenizerHelper(enteredKey);

        int status = tokenizer.getStatus();
        // Statuses -3 and -2 from parsing are passed straight back, skipping the checks below.
        if(status == -3 || status == -2) {
            return status;
        }

        String code = tokenizer.getCode();
        String key = tokenizer.getKey();

        if (key==null) {
            return -1;
        }

        // The two seeded checks use the prefix joined with the code as seed; the other three use
        // only the key and code.
        String seed = tokenizer.getPrefix()+code;
        if(!checkSeededKey(key, code, seed, 14, 55, 3) &&
           !checkSeededKey(key, code, seed, 37, 38, 9) &&
           !checkKey(key, code, 3, 7, 19) &&
           !checkKey(key, code, 3, 11, 7) &&
           !checkKey(key, code, 7, 9, 15)) {
            // -3 is returned only when all five checks fail; one match is enough to reach the
            // final return.
            return -3;
        }

        return -1;
    }
}
