package com.install4j.runtime.beans.actions.services;

/**
 * Account that an installed Windows service runs as.
 */
public enum ServiceAccount {
    OTHER
}
