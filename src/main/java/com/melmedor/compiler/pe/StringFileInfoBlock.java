/*
 * Wraps the string table in a StringFileInfo block whose length covers its own header and the
 * table.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.BinaryWritable;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;

class StringFileInfoBlock implements BinaryWritable {

  private static final String blockKey = "StringFileInfo";

  /**
   * 6 + 28 + 2 = 36 bytes, a multiple of 4, so the table follows with no padding.
   */
  private static final int blockHeaderSize =
    6 + blockKey.length() * 2 + 2;

  private StringTable stringTable;

  public StringFileInfoBlock(VersionInfo versionInfo) {
    stringTable = new StringTable(versionInfo);
  }

  public int getSize() {
    return blockHeaderSize + stringTable.getSize();
  }

  @Override
  public void writeTo(LittleEndianOutputStream out) throws IOException {
    out.writeUInt16(getSize());
    // Zero value length, and type 1 for a text block.
    out.writeUInt16(0);
    out.writeUInt16(1);
    out.write(blockKey.getBytes("UTF-16LE"));
    out.write(new byte[]{0, 0});

    stringTable.writeTo(out);
  }
}
