/*
 * Key store source that passes over chains whose leaf subject contains "Developer ID Installer",
 * so the first other chain and its key are used, and it reports a specific message when no other
 * chain exists.
 */
package com.install4j.certificates.macos;

import java.io.File;

import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.Pkcs12CertificateSource;

public class DeveloperIdCertificateSource extends Pkcs12CertificateSource {
    public DeveloperIdCertificateSource(File file) throws CertificateSourceException {
        super(file);
    }

    @Override
    protected String getMissingKeyMessage() {
        return "No Developer ID Application key found in PKCS12 file";
    }

    @Override
    protected boolean isAcceptedCertificate(String subjectDN) {
        return !subjectDN.contains("Developer ID Installer");
    }
}
