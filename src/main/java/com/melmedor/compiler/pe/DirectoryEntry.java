/*
 * Holds one 8-byte resource directory entry: a name-or-id word and a word pointing at a child
 * directory or data entry, each using its high bit as a flag. Reading and writing save the file
 * pointer, jump to the name string and the child, recurse, and then restore the pointer so the
 * parent can go on with its next entry. layout places the name string and hands the following
 * offset to the child. compareTo sorts named entries before id entries in the parent's set.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.LittleEndianOutputStream;
import com.melmedor.compiler.BuildException2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class DirectoryEntry implements ResourceNode, Comparable {

  /**
   * Holds an id. When namedEntry is set, after layout or read it holds the section-relative offset
   * of the name string instead.
   */
  private int nameOrId;
  /**
   * Section-relative offset of the child, set by layout or read.
   */
  private int dataOffset;
  private boolean isSubdirectory;

  private boolean namedEntry;

  private static final long highBitFlag = 1L << 31;
  private static final long highBitMask = 1L << 31;
  private ResourceBranch child;
  private byte[] nameBytes;

  private static final int headerSize = 8;
  private static final int entryAlignment = 8;

  public DirectoryEntry() {

  }

  public DirectoryEntry(int id, boolean isSubdirectory, ResourceBranch child) {
    this.nameOrId = id;
    this.isSubdirectory = isSubdirectory;
    this.child = child;
  }

  /**
   * nameOrId stays 0 until layout assigns the name's offset.
   */
  public DirectoryEntry(String name, boolean isSubdirectory, ResourceBranch child) throws BuildException2 {
    namedEntry = true;
    try {
      nameBytes = name.getBytes("UTF-16LE");
    } catch (UnsupportedEncodingException ex) {
      throw new BuildException2(ex);
    }
    this.isSubdirectory = isSubdirectory;
    this.child = child;

  }

  @Override
  public void read(LittleEndianInputStream in, RandomAccessFile file, int base, int sectionBase) throws IOException {

    // A set high bit means the low 31 bits are a name offset rather than an id.
    long offset = in.readUInt32();
    namedEntry =  (offset & highBitFlag) == highBitMask;
    nameOrId = (int) (offset & ~highBitMask);

    offset = in.readUInt32();
    // A set high bit here means the child is another directory; otherwise it is a data entry.
    isSubdirectory =  (offset & highBitFlag) == highBitMask;
    dataOffset = (int)(offset & ~highBitMask);

    // Seeking file moves where in reads, because PeEditor builds both on the same
    // RandomAccessFile. The position after this entry is therefore saved and restored at the end.
    long currentPos = file.getFilePointer();

    if (namedEntry) {
      file.seek(base + nameOrId);
      readName(in);
    }

    file.seek(base + dataOffset);
    if (isSubdirectory) {
      child = new ResourceDirectory();
    } else {
      child = new RawResource();
    }

    child.read(in, file, base, sectionBase);
    file.seek(currentPos);
  }

  public boolean isNamedEntry() {
    return namedEntry;
  }

  private void readName(LittleEndianInputStream in) throws IOException {
    // The length prefix counts UTF-16 units of two bytes each.
    nameBytes = new byte[in.readUnsignedShort() * 2];
    in.readFully(nameBytes);
  }

  private void writeName(LittleEndianOutputStream out) throws IOException {
    out.writeUInt16(nameBytes.length / 2);
    out.write(nameBytes);
  }

  @Override
  public void write(LittleEndianOutputStream out, RandomAccessFile file, int base, int sectionBase) throws IOException {
    out.writeUInt32((namedEntry ? highBitFlag : 0) | nameOrId);
    out.writeUInt32((isSubdirectory ? highBitFlag : 0) | dataOffset);

    long currentPos = file.getFilePointer();

    if (namedEntry) {
      file.seek(base + nameOrId);
      writeName(out);
    }

    file.seek(base + dataOffset);
    child.write(out, file, base, sectionBase);
    file.seek(currentPos);
  }

  @Override
  public int layout(int offset) {
    int nextOffset = offset;

    if (namedEntry) {
      nameOrId = nextOffset;
      nextOffset += 2 + nameBytes.length;
      // Example: a 4-character name at offset 40 takes 2 + 8 bytes and ends at 50. It is padded to
      // 56, where the child starts.
      nextOffset = (nextOffset / entryAlignment + (nextOffset % entryAlignment > 0 ? 1 : 0)) * entryAlignment;
    }

    dataOffset = nextOffset;
    nextOffset = child.layout(nextOffset);

    return nextOffset;
  }

  @Override
  public int getHeaderSize() {
    return headerSize;
  }

  @Override
  public int assignOffsets(int offset) {
    return child.assignOffsets(offset);
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof DirectoryEntry)) {
      return false;
    }

    // Equality ignores the name bytes and the child, so a parent's set keeps one entry per
    // namedEntry and nameOrId pair.
    DirectoryEntry other = (DirectoryEntry) object;
    if (namedEntry != other.namedEntry) {
      return false;
    }

    if (nameOrId != other.nameOrId) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return nameOrId;
  }

  @Override
  public int compareTo(Object object) {
    DirectoryEntry other = (DirectoryEntry) object;

    if (namedEntry && !other.namedEntry) {
      return -1;
    } else if (!namedEntry && other.namedEntry) {
      return 1;
    }

    // Within each group, ids sort in ascending order.
    return nameOrId - other.nameOrId;
  }
}
