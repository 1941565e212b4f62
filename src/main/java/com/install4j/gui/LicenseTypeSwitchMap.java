/*
 * A lookup array indexed by LicenseType ordinal, in which EVAL maps to 1, TEMPORARY maps to 2 and
 * every other type stays 0.
 */
package com.install4j.gui;

import com.welneria.framework.license.LicenseType;

class LicenseTypeSwitchMap {

    /* synthetic field */
    static final int[] LICENSE_TYPE_SWITCH_MAP = new int[LicenseType.values().length];

    static {
        // Each assignment catches NoSuchFieldError, so a constant missing at run time only leaves
        // its slot at 0.
        try {
            LICENSE_TYPE_SWITCH_MAP[LicenseType.EVAL.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            LICENSE_TYPE_SWITCH_MAP[LicenseType.TEMPORARY.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
