/*
 * Contract for resource tree nodes. base is the file position of the section start and sectionBase
 * is its virtual address. layout and assignOffsets take the next free offset and return the one
 * after this node.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;
import java.io.RandomAccessFile;

public interface ResourceNode {
  public void read(LittleEndianInputStream in, RandomAccessFile rafile, int base, int sectionBase) throws IOException;
  public void write(LittleEndianOutputStream out, RandomAccessFile file, int base, int sectionBase) throws IOException;
  public int layout(int offset);
  public int assignOffsets(int offset);
  public int getHeaderSize();
}
