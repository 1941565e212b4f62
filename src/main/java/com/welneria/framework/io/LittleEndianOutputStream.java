package com.welneria.framework.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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
}
