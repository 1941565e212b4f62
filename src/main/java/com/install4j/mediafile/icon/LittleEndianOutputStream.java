/*
 * Writes single bytes and 16- and 32-bit values low byte first, straight to the wrapped stream.
 * IconWriter uses it for all .ico header and bitmap fields.
 */
package com.install4j.mediafile.icon;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes multi byte values in little-endian format
 */
public class LittleEndianOutputStream extends FilterOutputStream {

    public LittleEndianOutputStream(OutputStream out) {
        super(out);
    }

    public void writeByte(int byteValue) throws IOException {
        out.write((byteValue >>> 0) & 0xFF);
    }

    /**
     * For example, 0x1234 writes 34 then 12, and bits above 16 are dropped.
     */
    public void writeShort(int shortValue) throws IOException {
        out.write((shortValue >>> 0) & 0xFF);
        out.write((shortValue >>> 8) & 0xFF);
    }

    /**
     * Takes a long so values up to 0xFFFFFFFF fit, but only the low four bytes are written: 40
     * becomes 28 00 00 00.
     */
    public void writeInt(long integerValue) throws IOException {
        out.write((int) ((integerValue >>> 0) & 0xFF));
        out.write((int) ((integerValue >>> 8) & 0xFF));
        out.write((int) ((integerValue >>> 16) & 0xFF));
        out.write((int) ((integerValue >>> 24) & 0xFF));
    }
}
