/*
 * Writes an AppleDouble file that carries named extended attributes, here code signature blobs,
 * for a file whose attributes are stored separately. It writes a fixed header, then one descriptor
 * per entry padded to 4 bytes, then all values back to back. The offsets in the descriptors are
 * correct only because all three loops walk the map in the same order.
 */
package com.install4j.certificates.macos;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class AppleDoubleWriter {
    /**
     * Put between the parent path and the file name: "._Name" beside the file, or inside a
     * "__MACOSX" folder.
     */
    public static final String appleDoublePrefix = "/._";
    public static final String macosxAppleDoublePrefix = "/__MACOSX/" + appleDoublePrefix;
    private static final String charsetName = "UTF-8";

    public static void write(File result, Map signatureEntries) throws IOException {
        DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(result)));
        dos.writeInt(0x00051607);
        dos.writeInt(0x00020000);
        dos.write("Mac OS X        ".getBytes(charsetName));
        dos.writeShort(2);
        dos.writeInt(9);
        dos.writeInt(0x32);
        // header size plus the padded entry descriptors
        int valuesPadded = 120;
        // Sum of the raw value lengths, which take no padding.
        int valueSizes = 0;
        for (Object o : signatureEntries.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // A descriptor is 4 bytes offset, 4 bytes length, 2 bytes flags, 1 byte name length,
            // the name and a zero byte, so 12 + name; "com.apple.cs.CodeDirectory" is 26 bytes,
            // giving 38, rounded up to 40.
            int entryTotal = 12 + ((String) entry.getKey()).getBytes(charsetName).length;
            valuesPadded += com.welneria.framework.io.IoUtil.roundUp(entryTotal, 4);
            valueSizes += ((byte[]) entry.getValue()).length;
        }
        // The length is the total size less 50, the offset 0x32 written just above, so this entry
        // runs to the end of the file.
        dos.writeInt(valuesPadded + valueSizes - 50);
        dos.writeInt(2);
        dos.writeInt(valuesPadded + valueSizes);
        dos.writeInt(0);
        dos.write(new byte[34]);
        dos.write("ATTR".getBytes(charsetName));
        dos.writeInt(0);
        dos.writeInt(valuesPadded + valueSizes);
        dos.writeInt(valuesPadded);
        dos.writeInt(valueSizes);
        dos.write(new byte[14]);

        dos.writeShort(signatureEntries.size());
        // The first value starts right after the header and the padded descriptors; each later one
        // follows the previous value directly.
        int offset = valuesPadded;
        for (Object o : signatureEntries.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            dos.writeInt(offset);
            dos.writeInt(((byte[]) entry.getValue()).length);
            dos.writeShort(0);
            byte[] keyBytes = ((String) entry.getKey()).getBytes(charsetName);
            // The length byte counts the trailing zero written after the name.
            dos.writeByte(keyBytes.length + 1);
            dos.write(keyBytes);
            dos.writeByte(0);
            // Pads each descriptor to a multiple of 4, matching the first loop: 38 bytes gets 2
            // zero bytes.
            int paddedKeyLen = (int) (com.welneria.framework.io.IoUtil.roundUp(12 + keyBytes.length, 4) - (12 + keyBytes.length));
            for (int i = 0; i < paddedKeyLen; i++) {
                dos.writeByte(0);
            }
            offset += ((byte[]) entry.getValue()).length;
        }
        for (Object o : signatureEntries.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            dos.write((byte[]) entry.getValue());
        }
        // Closing flushes the buffered stream; without it the tail of the file may not be written.
        dos.close();
    }
}
