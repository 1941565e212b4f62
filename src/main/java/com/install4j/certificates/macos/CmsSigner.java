/*
 * Makes detached CMS signatures with the source's private key and first certificate, and embeds a
 * store of certificates in each one. The constructor picks those certificates. A source with one
 * certificate gets its chain built from a directory of issuer files, and any other source supplies
 * its own list. It also works out a size: the key store file length plus the chain size, which
 * MacCodeSigner uses to reserve room for the signature before it exists.
 */
package com.install4j.certificates.macos;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.List;

import com.install4j.certificates.CertificateChainLoader;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.Pkcs12CertificateSource;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;

public class CmsSigner {
    private Pkcs12CertificateSource certificateSource;
    private Store certStore;
    private int size;

    public CmsSigner(Pkcs12CertificateSource certificateSource, File directoryWithCertificatesForChain) throws CertificateSourceException {
        this.certificateSource = certificateSource;
        try {
            size = (int) certificateSource.getFile().length();
            List certs;
            // Only a lone certificate sends the code to the directory for issuers; a
            // multi-certificate source is used exactly as loaded.
            if (certificateSource.getCertificates().size() == 1) {
                CertificateChainLoader certChainLoader = new CertificateChainLoader(directoryWithCertificatesForChain);
                certs = certChainLoader.buildChain((X509Certificate) certificateSource.getCertificates().get(0));
                // A 3000-byte key store file plus one 1200-byte issuer gives 3000 + 1200 + 500 =
                // 4700.
                size += certChainLoader.getChainSize();
            } else {
                certs = certificateSource.getCertificates();
            }
            certStore = new JcaCertStore(certs);
        } catch (Exception e) {
            throw new CertificateSourceException(e);
        }
    }

    public byte[] sign(byte[] buffer) throws CertificateSourceException {
        try {
            CMSProcessableByteArray processableByteArray = new CMSProcessableByteArray(buffer);
            // The first certificate is the signer and has to match the private key from the same
            // source.
            X509Certificate cert = (X509Certificate) certificateSource.getCertificates().get(0);
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            // Always SHA1withRSA through the provider registered by CertificateSource, whatever
            // DigestAlgorithm is chosen elsewhere.
            ContentSigner contentSigner = new JcaContentSignerBuilder("SHA1withRSA").setProvider("BC").build(certificateSource.getPrivateKey());
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).build(contentSigner, cert));
            generator.addCertificates(certStore);
            // false leaves the content out of the result, so the signature carries only signer
            // info and certificates and is checked against the code directory kept separately.
            CMSSignedData sigData = generator.generate(processableByteArray, false);
            return sigData.getEncoded();
        } catch (Exception e) {
            throw new CertificateSourceException(e);
        }
    }

    public int getSize() {
        return size;
    }
}
