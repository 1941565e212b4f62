package com.welneria.framework.io;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Static helpers for streams, channels, files and binary arithmetic.
 */
public class IoUtil {

  private static final int BUFFER_SIZE = 16384;

  private IoUtil() {
  }

  /**
   * Rounds value up to the next multiple of alignment.
   */
  public static long roundUp(long value, long alignment) {
    long remainder = value % alignment;
    return remainder == 0 ? value : value + alignment - remainder;
  }

  /**
   * Same as roundUp: the smallest multiple of alignment that is not less than value.
   */
  public static long align(long value, long alignment) {
    return roundUp(value, alignment);
  }

  /**
   * Reverses the byte order of an int (big-endian to little-endian and back).
   */
  public static int swapBytes(int value) {
    return Integer.reverseBytes(value);
  }

  /**
   * Reverses the byte order of a short.
   */
  public static short swapBytes(short value) {
    return Short.reverseBytes(value);
  }

  /**
   * Reads from the channel until the buffer is full.
   */
  public static void readFully(ReadableByteChannel channel, ByteBuffer buffer) throws IOException {
    while (buffer.hasRemaining()) {
      if (channel.read(buffer) < 0) {
        throw new EOFException();
      }
    }
  }

  /**
   * Writes the remaining bytes of the buffer to the channel.
   */
  public static void writeFully(WritableByteChannel channel, ByteBuffer buffer) throws IOException {
    while (buffer.hasRemaining()) {
      channel.write(buffer);
    }
  }

  /**
   * Reads a whole file into a buffer positioned at 0.
   */
  public static ByteBuffer readFileToBuffer(File file) throws IOException {
    FileInputStream in = new FileInputStream(file);
    try {
      FileChannel channel = in.getChannel();
      long size = channel.size();
      if (size > Integer.MAX_VALUE) {
        throw new IOException("file too large: " + file);
      }
      ByteBuffer buffer = ByteBuffer.allocate((int)size);
      readFully(channel, buffer);
      buffer.position(0);
      return buffer;
    } finally {
      in.close();
    }
  }

  /**
   * Reads a whole file into a byte array.
   */
  public static byte[] readFileBytes(File file) throws IOException {
    return readFileToBuffer(file).array();
  }

  /**
   * Copies everything from in to out. Neither stream is closed.
   */
  public static void copy(InputStream in, OutputStream out) throws IOException {
    try {
      copy(in, out, null);
    } catch (InterruptedException e) {
      // cannot happen without a listener
      throw new IOException(e);
    }
  }

  /**
   * Copies everything from in to out and tells the listener (if any) about each chunk.
   * Neither stream is closed.
   */
  public static void copy(InputStream in, OutputStream out, CopyListener listener) throws IOException, InterruptedException {
    copyStream(in, out, listener, false, -1);
  }

  /**
   * Copies at most length bytes (all bytes if length is negative) from in to out and tells the
   * listener (if any) about each chunk.
   * @param close whether both streams are closed afterwards
   */
  public static void copyStream(InputStream in, OutputStream out, CopyListener listener, boolean close, long length) throws IOException, InterruptedException {
    try {
      byte[] buffer = new byte[BUFFER_SIZE];
      long remaining = length;
      while (length < 0 || remaining > 0) {
        int toRead = length < 0 ? buffer.length : (int)Math.min(buffer.length, remaining);
        int count = in.read(buffer, 0, toRead);
        if (count < 0) {
          break;
        }
        out.write(buffer, 0, count);
        remaining -= count;
        if (listener != null) {
          listener.bytesCopied(count);
        }
      }
    } finally {
      if (close) {
        try {
          in.close();
        } finally {
          out.close();
        }
      }
    }
  }

  /**
   * Copies a file, creating the parent directory of the target if needed. The target gets the
   * modification time of the source.
   */
  public static void copyFile(File source, File target) throws IOException {
    File parent = target.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    FileInputStream in = new FileInputStream(source);
    try {
      FileOutputStream out = new FileOutputStream(target);
      try {
        copy(in, out);
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
    target.setLastModified(source.lastModified());
  }
}
