/*
 * Builds an Authenticode PKCS #7 SignedData blob around a digest that callers feed in piece by
 * piece through updateDigest and updateDigestPart. sign() finishes that digest and wraps it with
 * the algorithm OID in an SpcIndirectDataContent. It then signs it with the key store's private
 * key and first certificate, and embeds the key store's certificates. When a timestamp URL is set,
 * addCounterSignature sends the signer's signature bytes through requestTimestamp as a Base64 POST
 * and merges the returned signer and its certificates into the result. All digest updates must
 * come before sign(), since finishing the digest resets it.
 */
package com.install4j.codesigning;

import com.install4j.api.context.UserCanceledException;
import com.install4j.certificates.CertificateSource;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.DigestAlgorithm;
import com.melmedor.compiler.BuildException2;
import com.install4j.runtime.installer.helper.content.Downloader;
import com.install4j.runtime.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Creates an Authenticode PKCS #7 signature over a digest and optionally adds a timestamp counter signature.
 */
class AuthenticodeSigner {

    private static final ASN1ObjectIdentifier statementTypeOid = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.2.1.11");
    private static final ASN1ObjectIdentifier individualPurposeOid = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.2.1.21");
    private static final ASN1ObjectIdentifier commercialPurposeOid = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.2.1.22");
    private static final ASN1ObjectIdentifier timestampTokenOid = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.3.2.1");
    private CertificateSource keyStore;
    private DigestAlgorithm algorithm;
    private String timestampUrl;
    private boolean commercial;
    private int timeout;
    private MessageDigest digest;

    public AuthenticodeSigner(CertificateSource keyStore, DigestAlgorithm algorithm, String timestampUrl, boolean commercial, int timeout) throws CertificateSourceException {
        this.keyStore = keyStore;
        this.algorithm = algorithm;
        // An empty URL is treated like null, which makes addCounterSignature skip timestamping
        // entirely.
        this.timestampUrl = "".equals(timestampUrl) ? null : timestampUrl;
        this.commercial = commercial;
        this.timeout = timeout;

        try {
            // An unknown digest name is rethrown as CertificateSourceException, so callers handle
            // one exception type for setup failures.
            digest = MessageDigest.getInstance(algorithm.getDigestName());
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateSourceException(e);
        }
    }

    public byte[] sign() throws CertificateSourceException, BuildException2 {
        try {
            // At least two certificates are required: an empty list and a list holding only the
            // signing certificate are both rejected with a build error naming the key store file.
            if (keyStore.getCertificates().size() == 0) {
                throw new BuildException2(keyStore.getFile() + " contains no certificates.");
            }
            if (keyStore.getCertificates().size() == 1) {
                throw new BuildException2(keyStore.getFile() + " does not contain the complete certificate chain. Please add root and intermediate certificates.");
            }
            // The first certificate is taken as the signer; its issuer and serial number identify
            // the signer info built below.
            X509Certificate mainCertificate = (X509Certificate) keyStore.getCertificates().get(0);
            JcaCertStore jcaCertStore = new JcaCertStore(keyStore.getCertificates());

            // Digest calculators come from the provider registered as "BC"; if it is missing,
            // build throws and the failure ends up as CertificateSourceException.
            JcaSignerInfoGeneratorBuilder signerInfoGeneratorBuilder = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build());

            ASN1EncodableVector signedAttributeList = new ASN1EncodableVector();

            // The statement-type attribute holds a set with one sequence containing either the
            // commercial or the individual purpose OID, chosen by the commercial flag.
            signedAttributeList.add(new Attribute(statementTypeOid, new DERSet(new DERSequence((commercial ? commercialPurposeOid : individualPurposeOid)))));
            // The default generator adds the standard signed attributes, such as content type and
            // message digest, next to this table.
            DefaultSignedAttributeTableGenerator signedAttributeTableGenerator = new DefaultSignedAttributeTableGenerator(new AttributeTable(signedAttributeList));
            signerInfoGeneratorBuilder.setSignedAttributeGenerator(signedAttributeTableGenerator);

            ContentSigner contentSigner = new JcaContentSignerBuilder(algorithm.getSignatureAlgorithm()).setProvider("BC").build(keyStore.getPrivateKey());

            CMSSignedDataGenerator cmsSignedDataGenerator = new CMSSignedDataGenerator();
            cmsSignedDataGenerator.addSignerInfoGenerator(signerInfoGeneratorBuilder.build(contentSigner, mainCertificate));
            cmsSignedDataGenerator.addCertificates(jcaCertStore);
            // Passing true encapsulates the content, so the indirect data holding the finished
            // file digest is embedded; digest.digest() also resets the MessageDigest, so any later
            // updates start a new hash.
            CMSSignedData signedData = cmsSignedDataGenerator.generate(new SpcIndirectDataContent(digest.digest(), algorithm.getOid()), true);
            signedData = addCounterSignature(signedData);

            return signedData.getEncoded();
        } catch (BuildException2 e) {
            throw e;
        } catch (Exception e) {
            throw new CertificateSourceException(e);
        }
    }

    /**
     * Adds a timestamp counter signature to the signer if a timestamp URL is set and there is exactly one signer.
     */
    private CMSSignedData addCounterSignature(CMSSignedData signedData) throws BuildException2 {
        if (timestampUrl != null) {
            Collection signerInfos = signedData.getSignerInfos().getSigners();
            // With no URL or a signer count other than one, the data is returned unchanged; sign()
            // adds exactly one signer info generator.
            if (signerInfos.size() == 1) {
                SignerInformation signerInformation = (SignerInformation)signerInfos.iterator().next();
                try {
                    // The timestamp covers the signer's signature value, not the file digest
                    // itself.
                    byte[] counterSignature = requestTimestamp(signerInformation.getSignature());
                    CMSSignedData counterSignatureData = new CMSSignedData(counterSignature);
                    // Only a response with exactly one signer is merged; otherwise the signature
                    // is kept without a timestamp and no error is raised.
                    if (counterSignatureData.getSignerInfos().getSigners().size() == 1) {
                        SignerInformation counterSigner = (SignerInformation) counterSignatureData.getSignerInfos().getSigners().iterator().next();
                        AttributeTable unsignedAttributes = signerInformation.getUnsignedAttributes();
                        // A signer without unsigned attributes gets an empty table so the
                        // counter-signature has something to be added to.
                        if (unsignedAttributes == null) {
                            unsignedAttributes = new AttributeTable(new Hashtable());
                        }
                        // add returns a new table; SignerInformation and CMSSignedData are
                        // likewise rebuilt through their replace methods rather than changed in
                        // place.
                        unsignedAttributes = unsignedAttributes.add(PKCSObjectIdentifiers.pkcs_9_at_counterSignature, counterSigner.toASN1Structure());
                        signerInformation = SignerInformation.replaceUnsignedAttributes(signerInformation, unsignedAttributes);
                        signedData = CMSSignedData.replaceSigners(signedData, new SignerInformationStore(Collections.singleton(signerInformation)));
                        ArrayList certificates = new ArrayList(signedData.getCertificates().getMatches(null));
                        ArrayList counterSignatureCertificates = new ArrayList(counterSignatureData.getCertificates().getMatches(null));
                        // The final list is the key store chain followed by the timestamp
                        // certificates in reverse of their response order; CertificateStore hands
                        // this list back as is, so the store does not reorder it.
                        Collections.reverse(counterSignatureCertificates);
                        certificates.addAll(counterSignatureCertificates);
                        signedData = CMSSignedData.replaceCertificatesAndCRLs(signedData, new CertificateStore(this, certificates), null, null);
                    }
                } catch (BuildException2 e) {
                    throw e;
                } catch (Throwable e) {
                    throw new BuildException2("error during counter signing", e);
                }
            }
        }
        return signedData;
    }

    /**
     * Sends the signature to the timestamp service and returns the decoded response.
     */
    private byte[] requestTimestamp(byte[] signature) throws IOException, BuildException2 {
        // The request is a sequence of the timestamp token OID and a content info whose data OID
        // is followed by the signature as an octet string under tag 0.
        DERSequence timestampRequest = new DERSequence(new ASN1Encodable[] {
                timestampTokenOid,
                new DERSequence(new ASN1Encodable[] {
                        PKCSObjectIdentifiers.data,
                        new DERTaggedObject(0, new DEROctetString(signature)),
                })});

        // The DER encoding is sent as Base64 text, turned into UTF-8 bytes for the POST body.
        byte[] request  = Base64.encode(timestampRequest.getEncoded("DER")).getBytes("UTF-8");

        Downloader downloader = new Downloader(timeout, null);
        try {
            // TimestampRequestPreparer sets up the POST and writes the body when the connection is
            // prepared.
            downloader.connect(timestampUrl, new TimestampRequestPreparer(this, request), true);
        } catch (IOException e) {
            // I/O failures keep their cause but get a hint on choosing another timestamp service
            // appended to the message.
            throw new IOException(e.getMessage() + "\nYou can set a different timestamp signing service by setting the VM parameter -Dinstall4j.timestampUrl=http://... in bin/install4j.vmoptions", e);
        } catch (UserCanceledException e) {
            // A user cancel is reported as BuildException2(true), which addCounterSignature and
            // sign() both pass through.
            throw new BuildException2(true);
        }
        // The cast assumes the timestamp URL uses HTTP or HTTPS.
        HttpURLConnection connection = (HttpURLConnection)downloader.getConnection();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            // The stream is closed in every case, and on a read failure the connection is also
            // disconnected before the error is rethrown.
            InputStream inputStream = connection.getInputStream();
            try {
                com.welneria.framework.io.IoUtil.copy(inputStream, buf);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
        buf.close();

        // The body is read as text in the platform default charset and Base64-decoded into the DER
        // response that addCounterSignature parses.
        return Base64.decode(buf.toString());
    }

    /**
     * Feeds bytes into the running digest; every call must precede sign().
     */
    public void updateDigest(byte[] array) {
        digest.update(array);
    }

    /**
     * Same as updateDigest but hashes only len bytes starting at off, for buffers that are only
     * partly filled.
     */
    public void updateDigestPart(byte[] array, int off, int len) {
        digest.update(array, off, len);
    }
}
