/*
 * Holds one leaf resource. It has a 16-byte data-entry header in the directory area and a body
 * placed elsewhere in the section. Saving runs three steps in order. layout reserves only the
 * header, assignOffsets gives the body an 8-byte-aligned virtual address, and write emits the
 * header at the current position and the body at that address. read reverses this.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class AbstractResource implements ResourceBranch {

  /**
   * Virtual address of the body, not a section-relative offset. read and write turn it into a file
   * position as base + (offset - sectionBase).
   */
  private int offset;
  private int size;
  /**
   * Written as the third header field. VersionInfoResource stores its code page here.
   */
  private int flags;
  private int reserved;

  private static final int HEADER_SIZE = 16;
  private static final int ALIGNMENT = 8;

  public static final int CODEPAGE_UTF16 = 1200;

  protected abstract void readBody(LittleEndianInputStream in) throws IOException;
  protected abstract void writeBody(LittleEndianOutputStream out) throws IOException;

  protected void setSize(int size) {
    this.size = size;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public void writeHeader(LittleEndianOutputStream out) throws IOException {
    out.writeInt32(offset);
    out.writeInt32(size);
    out.writeInt32(flags);
    out.writeInt32(reserved);
  }

  public int getSize() {
    return size;
  }

  @Override
  public int getHeaderSize() {
    return HEADER_SIZE;
  }

  @Override
  public int layout(int offset) {
    return offset + getHeaderSize();
  }

  @Override
  public int assignOffsets(int offset) {
    this.offset = offset;
    int nextOffset = offset + getSize();
    // Rounds up to a multiple of 8. For example, offset 0x3010 with size 13 ends at 0x301D, so the
    // next resource starts at 0x3020.
    nextOffset = (nextOffset / ALIGNMENT + (nextOffset % ALIGNMENT > 0 ? 1 : 0)) * ALIGNMENT;
    return nextOffset;
  }

  @Override
  public void read(LittleEndianInputStream in, RandomAccessFile file, int base, int sectionBase) throws IOException {
    offset = in.readInt();
    size = in.readInt();
    flags = in.readInt();
    reserved = in.readInt();

    // The header was read at the caller's position, but the body lives at its own address, so the
    // file is moved there before readBody.
    file.seek(base + (offset - sectionBase));
    readBody(in);
  }

  @Override
  public void write(LittleEndianOutputStream out, RandomAccessFile file, int base, int sectionBase) throws IOException {
    writeHeader(out);

    file.seek(base + (offset - sectionBase));
    writeBody(out);
  }
}
