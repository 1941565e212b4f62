/*
 * Models one resource directory table: a 16-byte header with named and id entry counts, followed
 * by 8-byte entries. Entries live in a TreeSet ordered by DirectoryEntry.compareTo, so named
 * entries come before id entries and ids ascend whatever the insertion order. layout puts this
 * table and all entry slots first, then each entry's subtree in that order. assignOffsets and
 * write walk the same order.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class ResourceDirectory implements ResourceBranch {

  private int characteristics = 0;
  private int timeDateStamp = 0;
  private short majorVersion = 0;
  private short minorVersion = 0;
  private short namedEntryCount = 0;
  private short idEntryCount = 0;

  private static final int headerSize = 16;
  /**
   * Raw TreeSet holding only DirectoryEntry instances, which compareTo casts without checks.
   */
  private SortedSet entries = new TreeSet();

  public void addEntry(DirectoryEntry entry) {
    // Counts rise only when the set accepts the entry, so an entry equal to an existing one leaves
    // them unchanged.
    if (entries.add(entry)) {
      if (entry.isNamedEntry()) {
        namedEntryCount++;
      } else {
        idEntryCount++;
      }
    }
  }

  @Override
  public void read(LittleEndianInputStream in, RandomAccessFile file, int base, int sectionBase) throws IOException {
    characteristics = in.readInt();
    timeDateStamp = in.readInt();
    majorVersion = in.readShort();
    minorVersion = in.readShort();
    namedEntryCount = in.readShort();
    idEntryCount = in.readShort();
    // Entries are added straight to the set, because the counts already came from the header.
    for (int i = 0; i < idEntryCount + namedEntryCount; i++) {
      DirectoryEntry entry = new DirectoryEntry();
      entry.read(in, file, base, sectionBase);
      entries.add(entry);
    }
  }

  @Override
  public void write(LittleEndianOutputStream out, RandomAccessFile file, int base, int sectionBase) throws IOException {
    out.writeInt32(characteristics);
    out.writeInt32(timeDateStamp);
    out.writeInt16(majorVersion);
    out.writeInt16(minorVersion);
    out.writeInt16(namedEntryCount);
    out.writeInt16(idEntryCount);

    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      DirectoryEntry entry = (DirectoryEntry) iterator.next();
      entry.write(out, file, base, sectionBase);
    }
  }

  @Override
  public int getHeaderSize() {
    return headerSize;
  }

  @Override
  public int layout(int offset) {
    // Example: a directory at 0 with 2 entries takes 16 + 2 * 8 = 32 bytes, so the first entry's
    // name or child begins at 32.
    int nextOffset = offset + getHeaderSize();
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      DirectoryEntry entry = (DirectoryEntry) iterator.next();
      nextOffset += entry.getHeaderSize();
    }

    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      DirectoryEntry entry = (DirectoryEntry) iterator.next();
      nextOffset = entry.layout(nextOffset);
    }

    return nextOffset;
  }

  @Override
  public int assignOffsets(int offset) {
    int nextOffset = offset;
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      DirectoryEntry entry = (DirectoryEntry) iterator.next();
      // The running virtual address passes through each subtree in order, so bodies are laid out
      // back to back.
      nextOffset = entry.assignOffsets(nextOffset);
    }

    return nextOffset;
  }
}
