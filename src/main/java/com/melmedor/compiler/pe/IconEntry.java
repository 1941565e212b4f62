/*
 * Parses one 16-byte directory entry of an icon file and loads the image bytes from the offset it
 * names. writeHeader emits the first 12 bytes, the form a group-icon resource uses before
 * appending its own id. writeTo adds the 4-byte offset again, giving the icon-file form.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.BinaryWritable;
import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;
import java.io.RandomAccessFile;

public class IconEntry implements BinaryWritable {

  private int width;
  private int height;
  private int colorCount;
  private int planes;
  private int bitCount;
  private int dataSize;
  private int dataOffset;
  private byte[] data;

  /**
   * file must be the one that in reads from. The seek to dataOffset moves in to the image bytes,
   * and the old position is restored so the caller can read the next entry.
   */
  public void read(LittleEndianInputStream in, RandomAccessFile file) throws IOException {
    width = in.readUnsignedByte();
    height = in.readUnsignedByte();
    colorCount = in.readUnsignedByte();
    // Reserved byte, read and discarded.
    in.readUnsignedByte();
    planes = in.readUnsignedShort();
    bitCount = in.readUnsignedShort();
    dataSize = in.readInt();
    dataOffset = in.readInt();

    long currentPos = file.getFilePointer();
    // dataOffset is absolute within the icon file.
    file.seek(dataOffset);

    data = new byte[dataSize];
    in.readFully(data);

    file.seek(currentPos);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getColorCount() {
    return colorCount;
  }

  public int getPlanes() {
    return planes;
  }

  public int getBitCount() {
    return bitCount;
  }

  public int getDataSize() {
    return dataSize;
  }

  public int getDataOffset() {
    return dataOffset;
  }

  public byte[] getData() {
    return data;
  }

  public void writeHeader(LittleEndianOutputStream out) throws IOException {
    // write(int) emits only the low byte of each of these values.
    out.write(getWidth());
    out.write(getHeight());
    out.write(getColorCount());
    out.write(0);
    out.writeInt16((short) getPlanes());
    out.writeInt16((short) getBitCount());
    out.writeInt32(getDataSize());
  }

  @Override
  public void writeTo(LittleEndianOutputStream out) throws IOException {
    writeHeader(out);
    out.writeInt32(dataOffset);
  }

  @Override
  public String toString() {
    return "SingleIcon: " + width + " x " + height + ", colorcount: " + colorCount + ", planes: " + planes + ", bits: " + bitCount + ", bytes: " + dataSize + ", offset: " + dataOffset;
  }

  /**
   * Size of what writeHeader emits: four single bytes, two 16-bit fields and one 32-bit size.
   */
  public static int entryHeaderSize() {
    return 12;
  }
}
