/*
 * Signs a copy of an exe template with ExeSigner.main, using a throwaway RSA CA and signer stored
 * in a PKCS12 file. It then parses the PE file by hand to find the certificate table, extracts the
 * PKCS#7 blob and inspects it with Bouncy Castle. Both tests go through sign(), which also
 * recomputes the SHA-256 Authenticode digest. The second test starts a local TimestampService and
 * expects a counter-signature from it. The timestamp URL reaches the signer through a system
 * property, which sign() restores afterwards.
 */
package com.install4j.codesigning;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import timestamp.TimestampService;

class ExeSignerTest {

    @TempDir
    Path dir;

    @Test
    void signsATemplateWithoutTimestamp() throws Exception {
        CMSSignedData signed = sign("");
        SignerInformation signer = (SignerInformation) signed.getSignerInfos().getSigners().iterator().next();
        // With an empty URL no timestamp is added: there are no unsigned attributes, and the
        // certificates are only the signer's and the CA's.
        assertNull(signer.getUnsignedAttributes());
        assertEquals(2, signed.getCertificates().getMatches(null).size());
    }

    @Test
    void signsATemplateWithATimestampFromALocalService() throws Exception {
        TimestampService service = new TimestampService(0);
        try {
            // The URL is built from the port that the service reports, so a fixed port is not
            // needed.
            CMSSignedData signed = sign("http://localhost:" + service.getPort() + "/");
            SignerInformation signer = (SignerInformation) signed.getSignerInfos().getSigners().iterator().next();
            Attribute counterSignature = signer.getUnsignedAttributes().get(PKCSObjectIdentifiers.pkcs_9_at_counterSignature);
            // The first value of the counter-signature attribute is the timestamp's own
            // SignerInfo; its issuer-and-serial identifier names the service certificate.
            SignerInfo stamp = SignerInfo.getInstance(counterSignature.getAttrValues().getObjectAt(0));
            assertEquals(service.getCertificate().getSerialNumber(), IssuerAndSerialNumber.getInstance(stamp.getSID().getId()).getSerialNumber().getValue());
            // Three certificates: the signer's, the CA's and the service's one, which comes with
            // the stamp.
            assertEquals(3, signed.getCertificates().getMatches(null).size());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the service running.
            service.stop();
        }
    }

    private CMSSignedData sign(String timestampUrl) throws Exception {
        // addProvider leaves an already registered provider in place, so calling this once per
        // test is harmless.
        Security.addProvider(new BouncyCastleProvider());
        File keys = keyStoreWithChain();
        File exe = dir.resolve("app.exe").toFile();
        // The template path is relative to the working directory, so the test has to run from the
        // project root.
        Files.copy(new File("stubs/templates/winln.bin").toPath(), exe.toPath());
        // The length before signing; the certificate table is expected to start at or after it.
        long unsignedLength = exe.length();

        // setProperty returns the previous value, which the finally block puts back, or clears
        // when there was none, so later tests see the property unchanged.
        String old = System.setProperty("install4j.timestampUrl", timestampUrl);
        try {
            // The arguments are the key store, its password (the one set in keyStoreWithChain) and
            // the exe, which is signed in place.
            ExeSigner.main(new String[] {keys.getPath(), "secret", exe.getPath()});
        } finally {
            if (old == null) System.clearProperty("install4j.timestampUrl"); else System.setProperty("install4j.timestampUrl", old);
        }

        ByteBuffer pe = ByteBuffer.wrap(Files.readAllBytes(exe.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 0x3c holds the offset of the PE signature; the optional header follows the 4-byte
        // signature and the 20-byte COFF header, hence +24.
        int header = pe.getInt(0x3c);
        int optional = header + 24;
        // Magic 0x20b marks PE32+, whose data directories start at 112 instead of 96; the
        // certificate-table entry is the fifth directory, 4 × 8 bytes further on.
        int securityEntry = optional + (pe.getShort(optional) == 0x20b ? 112 : 96) + 4 * 8;
        int tableOffset = pe.getInt(securityEntry);
        int tableSize = pe.getInt(securityEntry + 4);
        assertTrue(tableOffset >= unsignedLength, "certificate table behind the image");
        // The certificate table must end exactly at the end of the file.
        assertEquals(pe.limit(), tableOffset + tableSize);
        int certLength = pe.getInt(tableOffset);
        // A WIN_CERTIFICATE header: a length, then revision 0x0200 and type 0x0002 (PKCS#7 signed
        // data); the blob starts at +8.
        assertEquals(0x0200, pe.getShort(tableOffset + 4));
        assertEquals(0x0002, pe.getShort(tableOffset + 6));
        byte[] pkcs7 = Arrays.copyOfRange(pe.array(), tableOffset + 8, tableOffset + certLength);
        CMSSignedData signed = new CMSSignedData(pkcs7);
        SignerInformation signer = (SignerInformation) signed.getSignerInfos().getSigners().iterator().next();
        // Serial 2 is the signer certificate made in keyStoreWithChain; the CA's serial is 1.
        assertEquals(BigInteger.valueOf(2), signer.getSID().getSerialNumber());

        // the signed content ends with the Authenticode digest: the image without its checksum,
        // its certificate-table entry and the table itself
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The checksum field is 64 bytes into the optional header in both PE32 and PE32+.
        int checksum = optional + 64;
        // The image is hashed in three pieces: up to the checksum, from after the checksum to the
        // security entry, and from after that 8-byte entry to the start of the table.
        digest.update(pe.array(), 0, checksum);
        digest.update(pe.array(), checksum + 4, securityEntry - checksum - 4);
        digest.update(pe.array(), securityEntry + 8, tableOffset - securityEntry - 8);
        byte[] content = (byte[]) signed.getSignedContent().getContent();
        byte[] expected = digest.digest();
        assertArrayEquals(expected, Arrays.copyOfRange(content, content.length - expected.length, content.length));
        return signed;
    }

    private File keyStoreWithChain() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair ca = generator.generateKeyPair();
        KeyPair signer = generator.generateKeyPair();
        X509Certificate caCert = certificate("CN=Test CA", "CN=Test CA", 1, ca.getPublic(), ca.getPrivate());
        // Issued and signed with the CA key, so the stored chain is the signer certificate
        // followed by the CA certificate.
        X509Certificate signerCert = certificate("CN=Test CA", "CN=Test Signer", 2, signer.getPublic(), ca.getPrivate());
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty key store.
        store.load(null, null);
        store.setKeyEntry("signer", signer.getPrivate(), "secret".toCharArray(), new Certificate[] {signerCert, caCert});
        File file = dir.resolve("keys.p12").toFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "secret".toCharArray());
        }
        return file;
    }

    private static X509Certificate certificate(String issuer, String subject, int serial, PublicKey key, PrivateKey issuerKey) throws Exception {
        Date now = new Date();
        // The validity runs from one minute ago to one day ahead, so the certificate is already
        // valid when it is built.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(serial),
                new Date(now.getTime() - 60000), new Date(now.getTime() + 86400000L), new X500Name(subject), key);
        return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }
}
