/*
 * Leaf resource whose body is an opaque byte array, used both for resources read from an existing
 * image and for new ones.
 */
package com.melmedor.compiler.pe;

import com.welneria.framework.io.LittleEndianInputStream;
import com.welneria.framework.io.LittleEndianOutputStream;

import java.io.IOException;

public class RawResource extends AbstractResource {

  private byte[] data;

  /**
   * Used for reading. The size comes from the header, and readBody fills data.
   */
  public RawResource() {
  }

  public RawResource(byte[] data) {
    this.data = data;
    setSize(data.length);
  }

  @Override
  protected void readBody(LittleEndianInputStream in) throws IOException {
    // getSize() returns the size field that AbstractResource.read has already read from the
    // header.
    data = new byte[getSize()];
    in.readFully(data);
  }

  @Override
  protected void writeBody(LittleEndianOutputStream out) throws IOException {
    out.write(data);
  }
}
