/*
 * Writes the 52-byte fixed version block of a version resource from a VersionInfo's file and
 * product version parts.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.BinaryWritable;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;

class FixedFileInfo implements BinaryWritable {

  private static final int structSize = 52;

  private VersionInfo source;

  public FixedFileInfo(VersionInfo source) {
    this.source = source;
  }

  public int getSize() {
    return structSize;
  }

  @Override
  public void writeTo(LittleEndianOutputStream out) throws IOException {
    out.writeInt32(0xfeef04bd);  // signature

    // Struct version is written as low word 0 then high word 1, giving 0x00010000.
    out.writeUInt16(0);
    out.writeUInt16(1);

    out.writeUInt16(source.getFileVersionPart(2));
    out.writeUInt16(source.getFileVersionPart(1));
    out.writeUInt16(source.getFileVersionPart(4));
    out.writeUInt16(source.getFileVersionPart(3));
    out.writeUInt16(source.getProductVersionPart(2));
    out.writeUInt16(source.getProductVersionPart(1));
    out.writeUInt16(source.getProductVersionPart(4));
    out.writeUInt16(source.getProductVersionPart(3));

    // The seven remaining 32-bit fields are fixed constants. Adding 4 + 4 + 16 + 28 bytes gives
    // structSize.
    out.writeInt32(0x17);
    out.writeInt32(1);
    out.writeInt32(4);
    out.writeInt32(0);
    out.writeInt32(0);
    out.writeInt32(0);
    out.writeInt32(0);
  }
}
