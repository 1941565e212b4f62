/*
 * Lists four account choices, each with a display label that toString returns. Unlike the other
 * label enums here, it has no getVerbose, so the label can be reached only through toString.
 */
package com.install4j.runtime.beans.actions.services;

/**
 * Account that an installed Windows service runs as.
 */
public enum ServiceAccount {
    LOCAL_SYSTEM("Local System"),
    LOCAL_SERVICE("Local Service"),
    NETWORK_SERVICE("Network Service"),
    OTHER("Other account");

    private final String verbose;

    ServiceAccount(String verbose) {
        this.verbose = verbose;
    }

    @Override
    public String toString() {
        return verbose;
    }
}
