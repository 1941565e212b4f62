package com.welneria.framework.io;

import java.io.IOException;

/**
 * A structure that writes itself in binary (little-endian) form.
 */
public interface BinaryWritable {

  void writeTo(LittleEndianOutputStream out) throws IOException;
}
