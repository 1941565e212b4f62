/*
 * Entry backed by a file on disk, with an optional explicit size and modification time (both zero
 * by default). The effective size prefers the explicit size and falls back to the file's length.
 * Directories count as zero unless a size was set.
 */
package com.install4j.archive;

import java.io.File;

public class FileEntry extends ArchiveEntry {

  private File file;
  private long modifiedTime;
  private long size;

  public FileEntry(String name, File file) {
    super(name, 0);
    this.file = file;
  }

  public FileEntry(String name, int mode, File file) {
    super(name, mode);
    this.file = file;
  }

  public FileEntry(String name, int mode, File file, long modifiedTime, long size) {
    super(name, mode);
    this.file = file;
    this.modifiedTime = modifiedTime;
    this.size = size;
  }

  public File getFile() {
    return file;
  }

  public long getModifiedTime() {
    return modifiedTime;
  }

  public void setModifiedTime(long modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public long getEffectiveSize() {
    // Examples: size 0 with a 4096-byte regular file gives 4096. Size 0 with a directory gives 0.
    return size != 0 || file.isDirectory() ? size : file.length();
  }

  @Override
  public void adjustName() {
    // Marks directory entries with a trailing slash, e.g. "lib" becomes "lib/".
    if (file != null && file.isDirectory() && !name.endsWith("/")) {
      name += "/";
    }
  }
}
