/*
 * Holds an offset and size pair carried by a load command body; read and write move exactly these
 * two ints, the same way for 32- and 64-bit files.
 */
package com.install4j.codesign.macho;

import java.io.IOException;
import java.nio.ByteBuffer;

public class LinkDataCommand implements BinaryStructure {
    /**
     * SIZE counts the 8-byte cmd and size header of the enclosing load command plus these two
     * ints.
     */
    public static final int SIZE = 16;

    private int dataOffset;
    private int dataSize;

    public LinkDataCommand(int dataOffset, int dataSize) {
        this.dataOffset = dataOffset;
        this.dataSize = dataSize;
    }

    public LinkDataCommand() {
    }

    @Override
    public void read(ByteBuffer buffer, boolean is64Bit) throws IOException {
        dataOffset = buffer.getInt();
        dataSize = buffer.getInt();
    }

    @Override
    public void write(ByteBuffer buffer, boolean is64Bit) throws IOException {
        buffer.putInt(dataOffset);
        buffer.putInt(dataSize);
    }

    public int getDataOffset() {
        return dataOffset;
    }

    public int getDataSize() {
        return dataSize;
    }

    @Override
    public String toString() {
        return "LinkDataCommand{" +
                "offset=" + dataOffset +
                ", size=" + dataSize +
                '}';
    }
}
