package com.welneria.framework.license;

/**
 * Checks licence keys of one product. Subclasses give the product's major version and edition
 * letters and decide which checks a key must pass.
 * <p>
 * The check-code algorithm of the product's keys is not part of these sources, so checkKey and
 * checkSeededKey accept no check code and checkStandardKey never returns ACCEPTED: every key is
 * refused, with the most specific reason the key's form allows.
 */
public abstract class KeyValidator {

    /** A key that passed its checks. */
    public static final int ACCEPTED = -1;
    /** An empty key. */
    public static final int NO_KEY = StringTokenizerHelper.NO_KEY;
    /** A key without the key form, or whose check code is wrong. */
    public static final int INVALID = StringTokenizerHelper.MALFORMED;
    /** A key for an earlier major version. */
    public static final int PREVIOUS_RELEASE = -4;
    /** A key for a later major version. */
    public static final int NEWER_RELEASE = -5;
    /** A key for another product or edition. */
    public static final int WRONG_PRODUCT = -6;

    /**
     * The major version the keys must be made for.
     */
    protected abstract int getMajorVersion();

    /**
     * The edition letters of the product, or null if the edition is not checked.
     */
    protected abstract char[] getEditionCodes();

    /**
     * Whether checkCode is the check code of code, computed with the given seed and parameters.
     */
    protected boolean checkSeededKey(String checkCode, String code, String seed, int p1, int p2, int p3) {
        return false;
    }

    /**
     * Whether checkCode is the check code of code, computed with the given parameters.
     */
    protected boolean checkKey(String checkCode, String code, int p1, int p2, int p3) {
        return false;
    }

    /**
     * The status of a key that matched none of the special key kinds: NO_KEY, INVALID,
     * PREVIOUS_RELEASE, NEWER_RELEASE or WRONG_PRODUCT.
     */
    protected int checkStandardKey(String key) {
        StringTokenizerHelper tokenizer = new StringTokenizerHelper(key);
        int version = tokenizer.getStatus();
        if (version == StringTokenizerHelper.NO_KEY || version == StringTokenizerHelper.MALFORMED) {
            return version;
        }
        char[] editions = getEditionCodes();
        if (editions != null && new String(editions).indexOf(tokenizer.getEdition()) < 0) {
            return WRONG_PRODUCT;
        }
        if (version < getMajorVersion()) {
            return PREVIOUS_RELEASE;
        } else if (version > getMajorVersion()) {
            return NEWER_RELEASE;
        }
        // a key of the right product and version: only its check code could make it valid
        return INVALID;
    }
}
