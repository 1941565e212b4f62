/*
 * Lists the supported digests, each tying a display name to its ASN.1 object identifier, its JCA
 * digest name and the matching RSA signature algorithm name. fromDisplayName turns the display
 * text back into a constant, so display names must stay unique.
 */
package com.install4j.certificates;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;

public enum DigestAlgorithm {
    MD5("MD5", PKCSObjectIdentifiers.md5, "MD5", "MD5withRSA"),
    SHA1("SHA-1", X509ObjectIdentifiers.id_SHA1, "SHA1", "SHA1withRSA"),
    SHA2("SHA-2", NISTObjectIdentifiers.id_sha256, "SHA256", "SHA256withRSA");

    private final ASN1ObjectIdentifier oid;
    private final String digestName;
    private final String signatureAlgorithm;
    private final String displayName;

    DigestAlgorithm(String displayName, ASN1ObjectIdentifier oid, String digestName, String signatureAlgorithm) {
        this.displayName = displayName;
        this.oid = oid;
        this.digestName = digestName;
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public String getDigestName() {
        return digestName;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public ASN1ObjectIdentifier getOid() {
        return oid;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returning the display name lets a constant shown as text be read back through
     * fromDisplayName.
     */
    public String toString() {
        return displayName;
    }

    /**
     * Matching is exact and case-sensitive; "SHA256" matches no constant, so after the loop known
     * holds all three names and the message ends "Known algorithms are MD5, SHA-1, SHA-2."
     */
    public static DigestAlgorithm fromDisplayName(String displayName) {
        StringBuilder known = new StringBuilder();
        for (DigestAlgorithm da : DigestAlgorithm.values()) {
            if (da.getDisplayName().equals(displayName)) {
                return da;
            }
            if (known.length() > 0) {
                known.append(", ");
            }
            known.append(da.getDisplayName());
        }
        throw new IllegalArgumentException("Unknown digest algorithm: " + displayName + ". Known algorithms are " + known.toString() + ".");
    }
}
