package com.install4j.runtime.installer.helper.launching;

/**
 * Source of the standard input of a launched executable.
 */
public enum InputRedirectionMode {
    NONE,
    STRING,
    FILE
}
