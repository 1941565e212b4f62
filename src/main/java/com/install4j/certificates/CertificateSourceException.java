/*
 * Checked exception for failures in reading or using a certificate source, with an optional
 * message and cause.
 */
package com.install4j.certificates;

public class CertificateSourceException extends Exception {
    public CertificateSourceException(String mgs) {
        super(mgs);
    }

    public CertificateSourceException(String mgs, Throwable t) {
        super(mgs, t);
    }
    
    public CertificateSourceException(Throwable t) {
        super(t);
    }
}
