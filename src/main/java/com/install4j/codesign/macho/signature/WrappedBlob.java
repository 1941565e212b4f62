/*
 * Prefixes the given bytes with a fixed magic int and the total length, then keeps the result as
 * RawBlock data, so size() counts the 8 header bytes; 200 input bytes give 208.
 */
package com.install4j.codesign.macho.signature;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class WrappedBlob extends RawBlock {
    public WrappedBlob(byte[] bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length + 2 * 4);
        DataOutput out = new DataOutputStream(baos);
        try {
            out.writeInt(0xFADE7171);
            out.writeInt(bytes.length + 2 * 4);
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = baos.toByteArray();
    }

    public byte[] getData() {
        return data;
    }

}
