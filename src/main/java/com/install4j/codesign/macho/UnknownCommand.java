/*
 * Handles load command bodies of any cmd without a typed class: read advances the position by the
 * given length without keeping the bytes, and write throws UnsupportedOperationException.
 */
package com.install4j.codesign.macho;

import java.io.IOException;
import java.nio.ByteBuffer;

class UnknownCommand implements BinaryStructure {
    private int length;

    public UnknownCommand(int length) {
        this.length = length;
    }

    @Override
    public void read(ByteBuffer buffer, boolean is64Bit) throws IOException {
        buffer.position(buffer.position() + length);
    }

    @Override
    public void write(ByteBuffer buffer, boolean is64Bit) throws IOException {
        throw new UnsupportedOperationException();
    }
}
