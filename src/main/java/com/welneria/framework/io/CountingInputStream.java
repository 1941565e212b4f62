/*
 * Wraps a stream and keeps a running total of the bytes it has consumed through reads and skips,
 * which getCount reports at any time. markSupported returns false, so callers should not mark and
 * reset, since the total would not be rewound.
 */
package com.welneria.framework.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read (or skipped) from the wrapped stream.
 */
public class CountingInputStream extends FilterInputStream {

  private long count;

  public CountingInputStream(InputStream in) {
    super(in);
  }

  @Override
  public int read() throws IOException {
    int b = in.read();
    if (b >= 0) {
      count++;
    }
    return b;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int n = in.read(b, off, len);
    // Only positive results are added, so the -1 returned at the end of the stream leaves the
    // total unchanged.
    if (n > 0) {
      count += n;
    }
    return n;
  }

  @Override
  public long skip(long n) throws IOException {
    long skipped = in.skip(n);
    count += skipped;
    return skipped;
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  public long getCount() {
    return count;
  }
}
