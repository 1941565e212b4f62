/*
 * Chooses whether addFile records a digest under both files and files2 or only files2.
 */
package com.install4j.certificates.macos;

public enum SignatureMode {
    BOTH,
    V2
}
