package com.welneria.framework.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes little-endian (Intel byte order) numbers to the wrapped stream. It does not buffer,
 * so callers may reposition the underlying file between writes.
 */
public class LittleEndianOutputStream extends FilterOutputStream {

  public LittleEndianOutputStream(OutputStream out) {
    super(out);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    out.write(b, off, len);
  }

  public void writeInt16(short value) throws IOException {
    out.write(value & 0xff);
    out.write((value >>> 8) & 0xff);
  }

  public void writeUInt16(int value) throws IOException {
    writeInt16((short)value);
  }

  public void writeInt32(int value) throws IOException {
    out.write(value & 0xff);
    out.write((value >>> 8) & 0xff);
    out.write((value >>> 16) & 0xff);
    out.write((value >>> 24) & 0xff);
  }

  public void writeUInt32(long value) throws IOException {
    writeInt32((int)value);
  }

  public void writeInt64(long value) throws IOException {
    writeInt32((int)value);
    writeInt32((int)(value >>> 32));
  }

  /**
   * Writes the byte count as a 32-bit number, then the string's bytes in ISO-8859-1.
   */
  public void writeString(String value) throws IOException {
    byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
    writeInt32(bytes.length);
    out.write(bytes);
  }

  /**
   * Writes the char count as a 32-bit number, then the chars in UTF-16LE (Windows wide chars).
   */
  public void writeWideString(String value) throws IOException {
    writeInt32(value.length());
    out.write(value.getBytes(StandardCharsets.UTF_16LE));
  }
}
