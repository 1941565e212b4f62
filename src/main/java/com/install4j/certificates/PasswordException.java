/*
 * Signals that a key store could not be opened, usually because its password is wrong or missing.
 */
package com.install4j.certificates;

public class PasswordException extends Exception {
    public PasswordException(String msg) {
        super(msg);
    }

    public PasswordException(String msg, Throwable t) {
        super(msg, t);
    }
}
