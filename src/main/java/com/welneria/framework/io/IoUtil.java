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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

  /**
   * Copies everything from in to out and tells the listener about each chunk. Neither stream is
   * closed.
   */
  public static void copyStreamWithProgress(InputStream in, OutputStream out, CopyListener listener) throws IOException, InterruptedException {
    copyStream(in, out, listener, false, -1);
  }

  /**
   * Copies everything from in to out and tells the listener about each chunk. The output stays
   * open, as callers write several files into one stream.
   * @param close whether the input stream is closed afterwards
   */
  public static void copyStreamWithProgress(InputStream in, OutputStream out, CopyListener listener, boolean close) throws IOException, InterruptedException {
    try {
      copyStream(in, out, listener, false, -1);
    } finally {
      if (close) {
        in.close();
      }
    }
  }

  /**
   * Copies a file and tells the listener about each chunk, creating the target's parent directory
   * if needed. The target gets the modification time of the source.
   */
  public static void copy(File source, File target, CopyListener listener) throws IOException, InterruptedException {
    File parent = target.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    FileInputStream in = new FileInputStream(source);
    FileOutputStream out;
    try {
      out = new FileOutputStream(target);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    copyStream(in, out, listener, true, -1);
    target.setLastModified(source.lastModified());
  }

  /**
   * Writes everything from in to the file, creating its parent directory if needed. The stream
   * is not closed.
   */
  public static void writeToFile(InputStream in, File target) throws IOException {
    File parent = target.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    FileOutputStream out = new FileOutputStream(target);
    try {
      copy(in, out);
    } finally {
      out.close();
    }
  }

  /**
   * Reads a whole file, given by its path, into a byte array.
   */
  public static byte[] readFileBytes(String path) throws IOException {
    return readFileBytes(new File(path));
  }

  /**
   * Reads a whole UTF-8 text file.
   */
  public static String readText(File file) throws IOException {
    return new String(readFileBytes(file), StandardCharsets.UTF_8);
  }

  /**
   * Writes the text to the file in UTF-8, replacing its content.
   */
  public static void writeText(File file, String text) throws IOException {
    FileOutputStream out = new FileOutputStream(file);
    try {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    } finally {
      out.close();
    }
  }

  /**
   * Replaces the extension of a file name (the part after the last dot) with the given one, or
   * appends it if the name has none. replaceExtension("splash.gif", "bmp") gives "splash.bmp".
   */
  public static String replaceExtension(String fileName, String extension) {
    int dot = fileName.lastIndexOf('.');
    String base = dot < 0 ? fileName : fileName.substring(0, dot);
    return base + "." + extension;
  }

  /**
   * Deletes the plain files directly inside the directory; subdirectories are left alone.
   */
  public static void deleteFiles(File dir) {
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.isFile()) {
        file.delete();
      }
    }
  }

  /**
   * Deletes everything inside the directory but keeps the directory itself.
   */
  public static void cleanDirectory(File dir) {
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.isDirectory()) {
        deleteDirectory(file);
      } else {
        file.delete();
      }
    }
  }

  /**
   * Deletes the directory with everything inside it (or the file, if it is no directory).
   */
  public static void deleteDirectory(File dir) {
    cleanDirectory(dir);
    dir.delete();
  }

  /**
   * Deletes the directory with everything inside it except the files in keep; directories that
   * still hold a kept file stay as well.
   * @return whether nothing is left of dir
   */
  public static boolean deleteDirectory(File dir, Set keep) {
    if (keep.contains(dir)) {
      return false;
    }
    boolean empty = true;
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isDirectory()) {
          empty &= deleteDirectory(file, keep);
        } else if (keep.contains(file)) {
          empty = false;
        } else {
          file.delete();
        }
      }
    }
    return empty && dir.delete();
  }

  /**
   * Copies the content of the source directory into the target directory.
   * @param recursive whether subdirectories are copied too
   */
  public static void copyDirectory(File source, File target, boolean recursive) throws IOException {
    target.mkdirs();
    File[] files = source.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      File targetFile = new File(target, file.getName());
      if (file.isDirectory()) {
        if (recursive) {
          copyDirectory(file, targetFile, true);
        }
      } else {
        copyFile(file, targetFile);
      }
    }
  }

  /**
   * Copies a directory tree, or only adds up its size if targetDir is null.
   * @param recursive whether subdirectories are included
   * @param excludedSuffixes file name endings (".bak") of files that are left out, may be null
   * @param excludedFiles canonical files and directories that are left out, may be null
   * @param listener told about copied bytes, may be null
   * @param result receives target file -> source file for each copied file, may be null
   * @param keepFileDates whether targets get the modification time of their source
   * @param startTime modification time for the targets if it is not 0 and dates are not kept
   * @return the number of bytes of the included files
   */
  public static long copyTree(File sourceDir, File targetDir, boolean recursive, Set excludedSuffixes, Set excludedFiles,
                              CopyListener listener, Map result, boolean keepFileDates, long startTime) throws IOException, InterruptedException {
    long size = 0;
    File[] files = sourceDir.listFiles();
    if (files == null) {
      return 0;
    }
    if (targetDir != null) {
      targetDir.mkdirs();
    }
    for (File file : files) {
      if (excludedFiles != null && excludedFiles.contains(file.getCanonicalFile())) {
        continue;
      }
      File targetFile = targetDir == null ? null : new File(targetDir, file.getName());
      if (file.isDirectory()) {
        if (recursive) {
          size += copyTree(file, targetFile, true, excludedSuffixes, excludedFiles, listener, result, keepFileDates, startTime);
        }
      } else if (!hasSuffix(file.getName(), excludedSuffixes)) {
        size += file.length();
        if (targetFile != null) {
          copySingleFile(file, targetFile, listener, keepFileDates, startTime);
          if (result != null) {
            result.put(targetFile, file);
          }
        }
      }
    }
    return size;
  }

  private static boolean hasSuffix(String name, Set suffixes) {
    if (suffixes != null) {
      for (Object suffix : suffixes) {
        if (name.endsWith((String)suffix)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Copies one file and tells the listener about each chunk.
   * @param keepFileDates whether the target gets the modification time of the source
   * @param startTime modification time for the target if it is not 0 and dates are not kept
   */
  public static void copySingleFile(File source, File target, CopyListener listener, boolean keepFileDates, long startTime) throws IOException, InterruptedException {
    copy(source, target, listener);
    if (!keepFileDates && startTime != 0) {
      target.setLastModified(startTime);
    }
  }

  /**
   * Copies a text file and replaces, line by line, each match of a pattern with the replacement
   * at the same index (taken literally).
   */
  public static void copyFiltered(File source, File target, Pattern[] patterns, String[] replacements) throws IOException {
    List<String> lines = readLines(source);
    StringBuilder builder = new StringBuilder();
    for (String line : lines) {
      for (int i = 0; i < patterns.length; i++) {
        line = patterns[i].matcher(line).replaceAll(Matcher.quoteReplacement(replacements[i]));
      }
      builder.append(line).append(System.lineSeparator());
    }
    FileOutputStream out = new FileOutputStream(target);
    try {
      out.write(builder.toString().getBytes(StandardCharsets.ISO_8859_1));
    } finally {
      out.close();
    }
  }

  /**
   * Rewrites a text file with LF line endings.
   */
  public static void toUnixLineEndings(File file) throws IOException {
    writeLines(file, readLines(file), "\n");
  }

  /**
   * Rewrites a text file with CR LF line endings.
   */
  public static void toWindowsLineEndings(File file) throws IOException {
    writeLines(file, readLines(file), "\r\n");
  }

  private static List<String> readLines(File file) throws IOException {
    String text = new String(readFileBytes(file), StandardCharsets.ISO_8859_1);
    List<String> lines = new ArrayList<String>();
    for (String line : text.split("\r\n|\r|\n", -1)) {
      lines.add(line);
    }
    if (lines.size() > 0 && lines.get(lines.size() - 1).isEmpty()) {
      lines.remove(lines.size() - 1);
    }
    return lines;
  }

  private static void writeLines(File file, List<String> lines, String separator) throws IOException {
    StringBuilder builder = new StringBuilder();
    for (String line : lines) {
      builder.append(line).append(separator);
    }
    FileOutputStream out = new FileOutputStream(file);
    try {
      out.write(builder.toString().getBytes(StandardCharsets.ISO_8859_1));
    } finally {
      out.close();
    }
  }

  /**
   * The file as a path relative to the directory, with ".." steps where they differ. If they
   * have no common root, the file's absolute form is returned.
   */
  public static File getRelativeFile(File file, File dir) throws IOException {
    List<String> fileParts = pathParts(file.getCanonicalFile());
    List<String> dirParts = pathParts(dir.getCanonicalFile());
    if (fileParts.isEmpty() || dirParts.isEmpty() || !fileParts.get(0).equals(dirParts.get(0))) {
      return file.getAbsoluteFile();
    }
    int common = 0;
    while (common < fileParts.size() && common < dirParts.size() && fileParts.get(common).equals(dirParts.get(common))) {
      common++;
    }
    StringBuilder builder = new StringBuilder();
    for (int i = common; i < dirParts.size(); i++) {
      builder.append("..").append(File.separator);
    }
    for (int i = common; i < fileParts.size(); i++) {
      builder.append(fileParts.get(i));
      if (i < fileParts.size() - 1) {
        builder.append(File.separator);
      }
    }
    String path = builder.toString();
    if (path.endsWith(File.separator)) {
      path = path.substring(0, path.length() - 1);
    }
    return new File(path.isEmpty() ? "." : path);
  }

  private static List<String> pathParts(File file) {
    List<String> parts = new ArrayList<String>();
    for (File f = file; f != null; f = f.getParentFile()) {
      parts.add(0, f.getParentFile() == null ? f.getPath() : f.getName());
    }
    return parts;
  }
}
