/*
 * Stand-in for an outside Authenticode timestamp server (the code signer's default timestamp URL
 * points at a public service that can't be reached here). It answers the legacy Authenticode
 * timestamp protocol on a loopback port: the POST body is the Base64 text of a DER request whose
 * content holds the signature to stamp; the answer is the Base64 text of a PKCS #7 signed data
 * over those bytes, with the signing time, signed by a key and self-signed certificate made at
 * start-up. The signing itself is handed on to Bouncy Castle.
 */
package timestamp;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class TimestampService {
    private final HttpServer server;
    private final KeyPair keyPair;
    private final X509Certificate certificate;

    public TimestampService(int port) throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        Date now = new Date();
        X500Name name = new X500Name("CN=Timestamp stand-in");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now.getTime()),
                new Date(now.getTime() - 60000), new Date(now.getTime() + 365L * 86400000L), name, keyPair.getPublic());
        certificate = new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] answer;
            int status = 200;
            try {
                answer = stamp(exchange.getRequestBody().readAllBytes());
            } catch (Exception e) {
                answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                status = 400;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public void stop() {
        server.stop(0);
    }

    private byte[] stamp(byte[] body) throws Exception {
        byte[] der = Base64.getMimeDecoder().decode(new String(body, StandardCharsets.US_ASCII).trim());
        ASN1Sequence request = (ASN1Sequence) new ASN1InputStream(der).readObject();
        ASN1Sequence content = (ASN1Sequence) request.getObjectAt(1);
        byte[] signature = ASN1OctetString.getInstance((ASN1TaggedObject) content.getObjectAt(1), true).getOctets();

        ContentSigner signer = new JcaContentSignerBuilder("SHA1withRSA").setProvider("BC").build(keyPair.getPrivate());
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build())
                .build(signer, certificate));
        generator.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
        byte[] response = generator.generate(new CMSProcessableByteArray(signature), true).getEncoded();
        return Base64.getEncoder().encode(response);
    }

    /** Runs the service on the port given as the first argument (0 for a free one) until it is killed. */
    public static void main(String[] args) throws Exception {
        TimestampService service = new TimestampService(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("timestamp service on http://localhost:" + service.getPort() + "/");
    }
}
