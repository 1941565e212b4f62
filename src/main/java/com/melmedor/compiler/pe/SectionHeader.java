/*
 * Records where four fields of one 40-byte section header sit in the file, along with their values
 * when read. PeEditor changes rawPointer and virtualAddress in memory and writes them back through
 * the matching offsets.
 */
package com.melmedor.compiler.pe;

import java.io.IOException;

class SectionHeader {

  int virtualSizeOffset;
  int virtualAddressOffset;
  int rawSizeOffset;
  int rawPointerOffset;

  int rawPointer;
  int rawSize;
  int virtualAddress;
  int virtualSize;

  final PeEditor owner;

  public SectionHeader(PeEditor owner, int sectionOffset) throws IOException {
    this.owner = owner;

    virtualSizeOffset = sectionOffset + 8;
    virtualAddressOffset = sectionOffset + 12;
    rawSizeOffset = sectionOffset + 16;
    rawPointerOffset = sectionOffset + 20;

    virtualAddress = owner.readIntAt(virtualAddressOffset);
    virtualSize = owner.readIntAt(virtualSizeOffset);
    rawPointer = owner.readIntAt(rawPointerOffset);
    rawSize = owner.readIntAt(rawSizeOffset);
  }
}
