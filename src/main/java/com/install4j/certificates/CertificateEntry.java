/*
 * Holds a parsed certificate with the byte length of the file it came from, which feeds the chain
 * size total.
 */
package com.install4j.certificates;

import java.security.cert.X509Certificate;

public class CertificateEntry {
    X509Certificate certificate;
    int size;

    public CertificateEntry(X509Certificate certificate, int size) {
        this.certificate = certificate;
        this.size = size;
    }
}
