/*
 * Supplies a DER-encoded content structure to Bouncy Castle's CMS signing through CMSTypedData.
 * The constructor builds the whole ASN.1 tree once from the caller's digest and algorithm,
 * getContentType reports the OID in INDIRECT_DATA_OID, and write emits the DER encoding.
 */
package com.install4j.codesigning;

import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSTypedData;

class SpcIndirectDataContent implements CMSTypedData {
    private static final ASN1ObjectIdentifier INDIRECT_DATA_OID = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.2.1.4");
    private static final ASN1ObjectIdentifier OPUS_INFO_OID = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.2.1.15");
    private ASN1Object content;

    public SpcIndirectDataContent(byte[] messageDigestBytes, ASN1ObjectIdentifier digestAlg) throws IOException {
        // The first SEQUENCE pairs the OID in OPUS_INFO_OID with an empty BIT STRING and an
        // explicit [0] wrapping an explicit [2] wrapping an implicitly tagged [0] BMPString; the
        // second pairs an algorithm SEQUENCE of digestAlg and NULL parameters with the digest as
        // an OCTET STRING.
        content = new DERSequence(
                new ASN1Encodable[]{
                        new DERSequence(new ASN1Encodable[]{
                                OPUS_INFO_OID,
                                new DERSequence(new ASN1Encodable[]{
                                        new DERBitString(new byte[0]),
                                        new DERTaggedObject(0,
                                                new DERTaggedObject(2,
                                                        new DERTaggedObject(false, 0, new DERBMPString("<<<Obsolete>>>")))
                                        )
                                })
                        }),
                        new DERSequence(new ASN1Encodable[]{
                                new DERSequence(new ASN1Encodable[]{
                                        digestAlg,
                                        new DERNull(),
                                }),
                                new DEROctetString(messageDigestBytes)
                        })
                }
        );
    }

    public ASN1ObjectIdentifier getContentType() {
        return INDIRECT_DATA_OID;
    }

    public void write(OutputStream out) throws IOException, CMSException {
        // Encodes the tree on every call; an IOException from encoding propagates to the caller.
        out.write(content.getEncoded("DER"));
    }

    public Object getContent() {
        return content;
    }

}
