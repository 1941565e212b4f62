/*
 * Reads every file in a directory that parses as an X.509 certificate into a map keyed by a
 * CertificateKey built from the subject name and subject unique ID. buildChain then follows issuer
 * links from a given certificate through that map to build a chain. The constructor fills the map
 * before any chain can be built. Each buildChain call resets chainSize and adds to it, and
 * getChainSize reports the total from the most recent build.
 */
package com.install4j.certificates;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificateChainLoader {
    /**
     * Keyed by subject so an issuer can be looked up by the issuer fields of the certificate it
     * signed; a later file with an equal key replaces an earlier one because put overwrites.
     */
    private Map entries = new HashMap();
    private int chainSize;

    public CertificateChainLoader(File dir) throws CertificateException, IOException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // listFiles returns null when dir is not a readable directory, in which case the map stays
        // empty and every chain holds only the starting certificate.
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    try {
                        InputStream fis = new FileInputStream(file);
                        X509Certificate cert;
                        try {
                            cert = (X509Certificate) factory.generateCertificate(fis);
                        } finally {
                            fis.close();
                        }
                        if (cert != null) {
                            entries.put(new CertificateKey(cert.getSubjectDN(), cert.getSubjectUniqueID()),
                                    new CertificateEntry(cert, (int) file.length()));
                        }
                    } catch (Throwable t) {
                        // files that are not certificates are ignored
                    }
                }
            }
        }
    }

    public List buildChain(X509Certificate cert) throws IOException, CertificateException {
        chainSize = 0;

        List chain = new ArrayList();
        chain.add(cert);

        // The walk ends at a self-issued certificate, whose issuer key equals its subject key, or
        // when no issuer is found in the map and cert becomes null.
        while (cert != null &&
                !new CertificateKey(cert.getIssuerDN(), cert.getIssuerUniqueID()).equals(new CertificateKey(cert.getSubjectDN(), cert.getSubjectUniqueID()))) {
            CertificateEntry entry = (CertificateEntry) entries.get(new CertificateKey(cert.getIssuerDN(), cert.getIssuerUniqueID()));
            cert = (entry != null ? entry.certificate : null);
            // Stops on a cycle, for example two certificates that name each other as issuer, which
            // would otherwise loop forever.
            if (cert != null && chain.contains(cert)) {
                break;
            }
            if (cert != null) {
                chain.add(cert);
                // Only the added issuers are counted, not the starting certificate: issuers read
                // from files of 1200 and 900 bytes give 1200 + 500 + 900 + 500 = 3100.
                chainSize += entry.size + 500;
            }
        }
        return chain;
    }

    public int getChainSize() {
        return chainSize;
    }
}
