package com.install4j.api.unix;

/**
 * The Unix part of the installer API. Scripts are compiled with a wildcard import of this package
 * (ScriptSourceBuilder); this tree calls none of its members, so the package holds only its name.
 */
public final class UnixPlatform {

    private UnixPlatform() {
    }
}
