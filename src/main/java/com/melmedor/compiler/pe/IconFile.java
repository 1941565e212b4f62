/*
 * Reads an icon file's header, checks that its resource type is 1, and then builds one IconEntry
 * per image listed. Each entry is handed both the little-endian stream and the RandomAccessFile to
 * read from.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.RandomAccessInputStream;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An icon (.ico) file: a 6-byte header followed by one directory entry per image.
 */
public class IconFile {

  private IconEntry[] icons;

  public IconFile(File file) throws IOException {
    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
    try {
      LittleEndianInputStream in = new LittleEndianInputStream(new RandomAccessInputStream(randomAccessFile));
      // Reserved word, then the resource type (1 for icons).
      in.readUnsignedShort();
      int type = in.readUnsignedShort();
      if (type != 1) {
        throw new IOException("not an icon file: " + file);
      }
      int count = in.readUnsignedShort();
      // The count is an unsigned 16-bit value, so there are at most 65535 entries, and a count of
      // 0 leaves an empty array.
      icons = new IconEntry[count];
      for (int i = 0; i < count; i++) {
        icons[i] = new IconEntry();
        icons[i].read(in, randomAccessFile);
      }
    } finally {
      // The file is closed even when the type check or an entry read throws, so no entry can read
      // from it after the constructor returns.
      randomAccessFile.close();
    }
  }

  public int getIconCount() {
    return icons.length;
  }

  public IconEntry[] getIcons() {
    return icons;
  }
}
