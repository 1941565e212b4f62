/*
 * Pass-through output stream that keeps a running CRC-32 and byte count of everything written, so
 * a caller can measure one section by calling reset before it and reading getCount and getChecksum
 * afterwards; array writes update both in one step.
 */
package com.melmedor.compiler;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

public class ChecksumOutputStream extends FilterOutputStream {
  private CRC32 crc = new CRC32();
  private long count = 0;

  protected ChecksumOutputStream(OutputStream outputStream) {
    super(outputStream);
    crc.reset();
  }

  @Override
  public void write(int value) throws IOException {
    count++;
    crc.update(value);
    out.write(value);
  }

  @Override
  public void write(byte[] buffer, int offset, int length) throws IOException {
    count += length;
    crc.update(buffer, offset, length);
    out.write(buffer, offset, length);
  }

  public void reset() {
    count = 0;
    crc.reset();
  }

  public long getCount() {
    return count;
  }

  public long getChecksum() {
    return crc.getValue();
  }
}
