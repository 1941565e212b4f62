/*
 * Base for sources that read an X.509 certificate list and a private key from a file. Subclasses
 * fill certificates and privateKey, possibly only after unlock is called with a password when
 * requiresPassword returns true.
 */
package com.install4j.certificates;

import java.io.File;
import java.security.PrivateKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class CertificateSource {
    protected List certificates = new ArrayList();
    protected PrivateKey privateKey;
    protected File file;

    static {
        // Runs once at class initialization, so the "BC" provider that signing code asks for by
        // name is registered before any source exists.
        Security.addProvider(new BouncyCastleProvider());
    }

    protected CertificateSource(File file) {
        this.file = file;
    }

    public abstract boolean requiresPassword();

    public abstract void unlock(String password) throws CertificateSourceException, PasswordException;

    /**
     * Returns the live list, so changes made by a caller are seen by this source.
     */
    public List getCertificates() {
        return certificates;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public File getFile() {
        return file;
    }
}
