package com.install4j.runtime.util;

import java.util.StringTokenizer;

/**
 * Compares dotted version numbers such as "5.0.9".
 */
public class VersionCheck {

    /**
     * Returns true if the given version is at least the required version. Parts are compared as
     * numbers from left to right, missing parts count as 0 and the leading digits of a part are
     * used ("2beta" counts as 2).
     */
    public static boolean checkCompatible(String requiredVersion, String version) {
        StringTokenizer required = new StringTokenizer(requiredVersion, "._-");
        StringTokenizer actual = new StringTokenizer(version, "._-");
        while (required.hasMoreTokens() || actual.hasMoreTokens()) {
            int requiredPart = required.hasMoreTokens() ? parsePart(required.nextToken()) : 0;
            int actualPart = actual.hasMoreTokens() ? parsePart(actual.nextToken()) : 0;
            if (actualPart != requiredPart) {
                return actualPart > requiredPart;
            }
        }
        return true;
    }

    private static int parsePart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
