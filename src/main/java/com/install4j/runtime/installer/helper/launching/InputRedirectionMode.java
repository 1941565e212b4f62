package com.install4j.runtime.installer.helper.launching;

/**
 * Source of the standard input of a launched executable.
 */
public enum InputRedirectionMode {
    NONE("Do not redirect"),
    STRING("From string"),
    FILE("From file");

    private final String verbose;

    InputRedirectionMode(String verbose) {
        this.verbose = verbose;
    }

    @Override
    public String toString() {
        return verbose;
    }
}
