/*
 * Loads a private key from a PVK file and a certificate chain from a second file for the
 * CertificateSource base. An unencrypted key is taken at construction; otherwise requiresPassword
 * reports true and unlock must decrypt it before privateKey is set. Certificates are parsed with
 * the BC provider, which must be registered, and the constructor throws unless at least one
 * certificate is found.
 */
package com.install4j.codesigning;

import com.install4j.certificates.CertificateSource;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.PasswordException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

import org.bouncycastle.openssl.PEMReader;
import org.bouncycastle.util.io.pem.PemObject;

public class PkcsCertificateSource extends CertificateSource {
    private PvkFile pvkFile;

    public PkcsCertificateSource(File keyFile, File certificateFile) throws CertificateSourceException {
        super(certificateFile);
        // PvkFile errors pass through unwrapped, before any certificate parsing.
        this.pvkFile = new PvkFile(keyFile);
        if (!pvkFile.isEncrypted()) {
            privateKey = pvkFile.getPrivateKey();
        }
        try {
            CertificateFactory certfactory = CertificateFactory.getInstance("X.509", "BC");
            InputStream certIn = new FileInputStream(certificateFile);
            Collection certs;
            try {
                certs = certfactory.generateCertificates(certIn);
                for (Object cert : certs) {
                    certificates.add((X509Certificate) cert);
                }
            } finally {
                certIn.close();
            }
            // Reached when the direct parse finds nothing; only the first PEM object is examined,
            // and only if its type is PKCS7.
            if (certificates.size() == 0) {
                // fall back to a PEM encoded PKCS7 structure
                try {
                    PEMReader reader = new PEMReader(new FileReader(certificateFile));
                    try {
                        PemObject pemCert = reader.readPemObject();

                        if (pemCert != null && pemCert.getType().equals("PKCS7")) {
                            certs = certfactory.generateCertificates(new ByteArrayInputStream(pemCert.getContent()));
                            for (Object cert : certs) {
                                certificates.add((X509Certificate) cert);
                            }
                        }
                    } finally {
                        reader.close();
                    }
                } catch (Throwable e2) {
                    // Fallback failures are printed and dropped, so the empty check below reports
                    // the file instead.
                    e2.printStackTrace();
                }
            }
        } catch (Exception e1) {
            throw new CertificateSourceException(e1);
        }
        if (certificates.size() == 0) {
            throw new CertificateSourceException(certificateFile + " does not contain readable certificates.");
        }
    }

    @Override
    public boolean requiresPassword() {
        return pvkFile.isEncrypted();
    }

    @Override
    public void unlock(String password) throws CertificateSourceException, PasswordException {
        // A wrong password surfaces as PasswordException from decrypt and privateKey stays
        // unchanged; for an unencrypted key the call does nothing.
        if (pvkFile.isEncrypted()) {
            pvkFile.decrypt(password);
            privateKey = pvkFile.getPrivateKey();
        }
    }

}
