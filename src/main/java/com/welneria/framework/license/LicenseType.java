package com.welneria.framework.license;

/**
 * The kind of licence a program runs under.
 */
public enum LicenseType {
    /** No valid key: the program runs for evaluation. */
    EVAL,
    /** A key that expires on a date. */
    TEMPORARY,
    /** A permanent key. */
    REGULAR,
    /** A key lent by a floating licence server. */
    FLOATING
}
