/*
 * Decodes numbers stored least significant byte first by reading single bytes from the wrapped
 * stream and shifting them into place. Each method throws EOFException if the stream ends before
 * it has all its bytes.
 */
package com.welneria.framework.io;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian (Intel byte order) numbers from the wrapped stream. It does not buffer,
 * so callers may reposition the underlying file between reads.
 */
public class LittleEndianInputStream extends FilterInputStream {

  public LittleEndianInputStream(InputStream in) {
    super(in);
  }

  public int readUnsignedByte() throws IOException {
    int b = in.read();
    if (b < 0) {
      throw new EOFException();
    }
    return b;
  }

  public int readUnsignedShort() throws IOException {
    int b1 = readUnsignedByte();
    int b2 = readUnsignedByte();
    // The first byte read is the low one, so bytes 0x34 then 0x12 give 0x1234.
    return (b2 << 8) | b1;
  }

  public short readShort() throws IOException {
    return (short)readUnsignedShort();
  }

  public int readInt() throws IOException {
    int b1 = readUnsignedByte();
    int b2 = readUnsignedByte();
    int b3 = readUnsignedByte();
    int b4 = readUnsignedByte();
    // Shifting b4 by 24 moves its top bit into the sign bit, so the bytes ff ff ff ff give -1.
    // readUInt32 masks this to 4294967295.
    return (b4 << 24) | (b3 << 16) | (b2 << 8) | b1;
  }

  public long readUInt32() throws IOException {
    return readInt() & 0xffffffffL;
  }

  public void readFully(byte[] b) throws IOException {
    readFully(b, 0, b.length);
  }

  public void readFully(byte[] b, int off, int len) throws IOException {
    int done = 0;
    while (done < len) {
      int count = in.read(b, off + done, len - done);
      if (count < 0) {
        throw new EOFException();
      }
      done += count;
    }
  }
}
