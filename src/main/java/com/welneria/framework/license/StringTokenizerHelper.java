package com.welneria.framework.license;

/**
 * Splits a licence key into its parts. A key has the form
 * <pre>HEAD-DATE-PUBLIC-CHECK</pre>
 * where HEAD is a product prefix letter, an edition letter and the major version number (e.g.
 * "XA4"), DATE the build date (yyyyMMdd) up to which the key covers releases, PUBLIC the key's
 * public data and CHECK the check code computed from the other parts. Blanks are ignored.
 * <p>
 * getStatus gives the major version, or NO_KEY for an empty key
 * and MALFORMED for a key that does not have this form.
 */
public class StringTokenizerHelper {

    /** Status of an empty key. */
    public static final int NO_KEY = -2;
    /** Status of a key that does not have the key form. */
    public static final int MALFORMED = -3;

    private int status;
    private String prefix;
    private char edition;
    private String buildDate;
    private String publicKey;
    private String checkCode;

    public StringTokenizerHelper(String key) {
        parse(key == null ? "" : key.replaceAll("\\s", ""));
    }

    private void parse(String key) {
        if (key.isEmpty()) {
            status = NO_KEY;
            return;
        }
        String[] parts = key.split("-", -1);
        if (parts.length != 4 || parts[0].length() < 3 || !parts[1].matches("\\d{8}") || parts[2].isEmpty() || parts[3].isEmpty()
                || !Character.isLetter(parts[0].charAt(0)) || !Character.isLetter(parts[0].charAt(1))
                || !parts[0].substring(2).matches("\\d{1,3}")) {
            status = MALFORMED;
            return;
        }
        prefix = parts[0].substring(0, 1).toUpperCase();
        edition = Character.toUpperCase(parts[0].charAt(1));
        status = Integer.parseInt(parts[0].substring(2));
        buildDate = parts[1];
        publicKey = parts[2];
        checkCode = parts[3];
    }

    /**
     * The major version, or NO_KEY or MALFORMED.
     */
    public int getStatus() {
        return status;
    }

    /**
     * The product prefix letter, or null for a key without the key form.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * The edition letter, or 0 for a key without the key form.
     */
    public char getEdition() {
        return edition;
    }

    /**
     * The signed part of the key (everything before the check code, without the prefix), or null.
     */
    public String getCode() {
        return prefix == null ? null : edition + String.valueOf(status) + "-" + buildDate + "-" + publicKey;
    }

    /**
     * The check code, or null.
     */
    public String getKey() {
        return checkCode;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getBuildDate() {
        return buildDate;
    }
}
