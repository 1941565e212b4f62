/*
 * Loads a PKCS #12 key store and keeps the first certificate chain whose leaf subject is accepted,
 * together with that alias's private key. The constructor first tries without a password. A
 * PasswordException there marks the source as locked, and unlock(password) repeats the load.
 * checkCertificates requires an unlocked source to hold at least one certificate. Subclasses
 * narrow the choice through isAcceptedCertificate and change the failure text through
 * getMissingKeyMessage.
 */
package com.install4j.certificates;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class Pkcs12CertificateSource extends CertificateSource {
    private boolean passwordRequired;

    public Pkcs12CertificateSource(File file) throws CertificateSourceException {
        super(file);
        try {
            // A store without a password loads here; a PasswordException only sets
            // passwordRequired and does not fail construction.
            loadKeyStore(null);
        } catch (PasswordException e) {
            passwordRequired = true;
        }
        checkCertificates();
    }

    private void checkCertificates() throws CertificateSourceException {
        // A locked source may be empty until unlock loads it.
        if (!passwordRequired && certificates.size() == 0) {
            throw new CertificateSourceException(file + " does not contain readable certificates");
        }
    }

    private void loadKeyStore(String password) throws CertificateSourceException, PasswordException {
        char[] chars = password == null ? null : password.toCharArray();
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            BufferedInputStream fis = new BufferedInputStream(new FileInputStream(file));
            try {
                ks.load(fis, chars);
            } finally {
                fis.close();
            }
            Enumeration aliases = ks.aliases();

            // use the first certificate chain that is accepted
            String matchingAlias = null;
            Certificate[] matchingChain = null;
            // Tries aliases in key store order until one chain is accepted; an alias that yields
            // no chain aborts the whole load with a PasswordException.
            while (matchingChain == null && aliases.hasMoreElements()) {
                String nextAlias = (String) aliases.nextElement();
                matchingAlias = nextAlias;
                matchingChain = ks.getCertificateChain(matchingAlias);
                if (matchingChain == null) {
                    // if the password is wrong, we cannot load any certificate
                    throw new PasswordException("Password might be wrong or missing.");
                }
                // Only the leaf at index 0 decides acceptance.
                if (!isAcceptedCertificate(((X509Certificate)matchingChain[0]).getSubjectDN().getName())) {
                    matchingChain = null;
                }
            }
            // Reached when the store has no aliases or every chain was rejected.
            if (matchingChain == null) {
                throw new CertificateSourceException(getMissingKeyMessage());
            }
            // Clearing first makes a reload replace the list rather than add to it.
            certificates.clear();
            for (Certificate certificateChainElement : matchingChain) {
                certificates.add((X509Certificate) certificateChainElement);
            }
            // The key is read from the same alias and with the same password as the chain, so key
            // and certificates belong together.
            privateKey = (PrivateKey) ks.getKey(matchingAlias, chars);
        } catch (FileNotFoundException e) {
            throw new PasswordException("The certificate file could not be found.");
        } catch (IOException e) {
            // Setting the system property install4j.printPasswordException to true prints the
            // stack trace; when it is unset, Boolean.valueOf(null) is false.
            String property = System.getProperty("install4j.printPasswordException");
            if (Boolean.valueOf(property)) {
                e.printStackTrace();
            }
            // KeyStore.load reports a wrong password as an IOException whose cause is an
            // UnrecoverableKeyException, which gets the more certain message.
            if (e.getCause() instanceof UnrecoverableKeyException) {
                throw new PasswordException("Password seems to be wrong.", e.getCause());
            } else {
                throw new PasswordException("Password might be wrong.", e.getCause());
            }
        } catch (CertificateException e) {
            throw new CertificateSourceException(e);
        } catch (UnrecoverableKeyException e) {
            throw new CertificateSourceException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateSourceException(e);
        } catch (KeyStoreException e) {
            throw new CertificateSourceException(e);
        }
    }

    protected String getMissingKeyMessage() {
        return "No keys found in PKCS12 file";
    }

    protected boolean isAcceptedCertificate(String subjectDN) {
        return true;
    }

    public boolean requiresPassword() {
        return passwordRequired;
    }

    public void unlock(String password) throws CertificateSourceException, PasswordException {
        // When a password is not needed, unlock does nothing. If the password is wrong,
        // loadKeyStore throws before passwordRequired is cleared, so the source stays locked and
        // unlock can be called again.
        if (passwordRequired) {
            loadKeyStore(password);
            passwordRequired = false;
            checkCertificates();
        }
    }
}
