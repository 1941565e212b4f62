package com.welneria.framework.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * An output stream that writes at the current position of a random access file.
 * Closing the stream closes the file.
 */
public class RandomAccessOutputStream extends OutputStream {

  private final RandomAccessFile file;

  public RandomAccessOutputStream(RandomAccessFile file) {
    this.file = file;
  }

  @Override
  public void write(int b) throws IOException {
    file.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    file.write(b, off, len);
  }

  @Override
  public void close() throws IOException {
    file.close();
  }
}
