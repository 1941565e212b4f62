/*
 * Holds one entry of the table MachOFile reads after the magic: CPU type and subtype, alignment,
 * and the content bytes found at the entry's offset, read into memory. MachOFile builds entries in
 * table order and later calls writeEntry on each.
 */
package com.install4j.codesign.macho;

import com.welneria.framework.io.IoUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class FatArchEntry {

    private int cpuType;

    private int cpuSubtype;

    private int align;
    private ByteBuffer data;

    final MachOFile owner;

    /**
     * The channel shares its position with the RandomAccessFile, so seek sets where readFully
     * reads; restoring pos leaves the pointer on the next table entry.
     */
    FatArchEntry(MachOFile owner) throws IOException {
        this.owner = owner;
        cpuType = owner.readInt();
        cpuSubtype = owner.readInt();
        int offset = owner.readInt();
        int size = owner.readInt();
        align = owner.readInt();
        long pos = owner.file.getFilePointer();
        owner.file.seek(offset);
        data = ByteBuffer.allocate(size);
        IoUtil.readFully((ReadableByteChannel) owner.channel, data);
        owner.file.seek(pos);
    }

    /**
     * duplicate shares the bytes but not the position, so readers start at 0 without moving the
     * stored buffer.
     */
    public ByteBuffer getData() {
        return data.duplicate().position(0);
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    // returns the block-aligned offset for the next entry
    int writeEntry(int offset) throws IOException {
        owner.writeInt(cpuType);
        owner.writeInt(cpuSubtype);
        owner.writeInt(offset);
        // The size written is the limit, so a buffer given to setData must have its limit at the
        // end of its content.
        owner.writeInt(data.limit());
        owner.writeInt(align);
        long pos = owner.file.getFilePointer();
        owner.file.seek(offset);
        IoUtil.writeFully((WritableByteChannel) owner.channel, getData());
        owner.file.seek(pos);
        return (int) IoUtil.roundUp(offset + data.limit(), MachOFile.BLOCK_SIZE);
    }
}
