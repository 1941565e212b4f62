/*
 * Writes the VarFileInfo block holding a single Translation value for language 0 and code page
 * 1200.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.BinaryWritable;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;

class VarFileInfoBlock implements BinaryWritable {

  private static final String blockKey = "VarFileInfo";
  private static final String translationKey = "Translation";

  /**
   * 6 + 22 + 4 = 32, where the key's terminator plus 2 padding bytes keep the child aligned.
   * translationSize adds 4 value bytes for 36, and getSize totals 68.
   */
  private static final int blockHeaderSize =
    6 + blockKey.length() * 2 + 4;

  private static final int translationSize =
    6 + translationKey.length() * 2 + 4 + 4;

  public VarFileInfoBlock() {
  }

  public int getSize() {
    return blockHeaderSize + translationSize;
  }

  @Override
  public void writeTo(LittleEndianOutputStream out) throws IOException {
    out.writeUInt16(getSize());
    out.writeUInt16(0);
    out.writeUInt16(1);
    out.write(blockKey.getBytes("UTF-16LE"));
    out.write(new byte[]{0, 0, 0, 0});

    out.writeUInt16(translationSize);
    // Value length is 4 bytes, and type 0 marks binary data.
    out.writeUInt16(4);
    out.writeUInt16(0);
    out.write(translationKey.getBytes("UTF-16LE"));
    out.write(new byte[]{0, 0, 0, 0});
    out.writeUInt16(0);
    out.writeUInt16(AbstractResource.CODEPAGE_UTF16);
  }
}
