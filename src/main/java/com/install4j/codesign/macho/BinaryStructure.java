/*
 * Lets a record read and write itself at a ByteBuffer's position, in 32- or 64-bit layout.
 */
package com.install4j.codesign.macho;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface BinaryStructure {

    void read(ByteBuffer buffer, boolean is64Bit) throws IOException;

    void write(ByteBuffer buffer, boolean is64Bit) throws IOException;
}
