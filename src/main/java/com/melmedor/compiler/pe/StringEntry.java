/*
 * Writes one key/value string of a version resource. The layout is a 6-byte header, the key in
 * UTF-16LE with its terminator, padding to 4 bytes, then the value with its terminator.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.BinaryWritable;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;

class StringEntry implements BinaryWritable {

  private static final int headerSize =
    6;

  private String key;
  private String value;

  private int size;

  public StringEntry(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public int getSize() {
    // Computed once, with 0 meaning not yet computed. Example: key CompanyName (11 chars) gives 6
    // + 24 = 30, padded to 32, and a 3-char value adds 8 for a total of 40.
    if (size == 0) {
      size += headerSize + (key.length() + 1)*2;
      size += VersionInfoResource.paddingFor(size);
      size += (value.length() + 1) * 2;
    }

    return size;
  }

  @Override
  public void writeTo(LittleEndianOutputStream out) throws IOException {
    out.writeUInt16(getSize());
    // The value length counts UTF-16 units including the terminator. Both key and value must be
    // non-null.
    out.writeUInt16(value.length() + 1);
    out.writeUInt16(1);
    out.write(key.getBytes("UTF-16LE"));
    out.write(new byte[]{0, 0});

    out.write(new byte[VersionInfoResource.paddingFor(headerSize + (key.length() + 1)*2)]);
    out.write(value.getBytes("UTF-16LE"));
    out.write(new byte[]{0, 0});
  }
}
