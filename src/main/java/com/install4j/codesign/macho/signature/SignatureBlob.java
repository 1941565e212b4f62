/*
 * Reserves space for a signature that arrives after layout is computed: until setSignature is
 * called, size() returns unsignedSize and write throws.
 */
package com.install4j.codesign.macho.signature;

import java.io.DataOutput;
import java.io.IOException;

public class SignatureBlob implements DataBlock {
    private byte[] signature;
    private int unsignedSize;

    public SignatureBlob(int unsignedSize) {
        this.unsignedSize = unsignedSize;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        if (signature == null) {
            throw new UnsupportedOperationException("signature not present");
        }
        out.writeInt(0xFADE0B01);
        out.writeInt(size());
        out.write(signature);
    }

    @Override
    public int size() {
        // Once set, the size is the signature plus the 8-byte header, so 3000 signature bytes give
        // 3008.
        return signature == null ? unsignedSize : (signature.length + 8);
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
