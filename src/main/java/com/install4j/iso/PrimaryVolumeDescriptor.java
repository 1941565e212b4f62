/*
 * Writes the 2048-byte primary volume descriptor: volume name, total sector count, path table size
 * and locations, and the root directory record, with zero-filled identifiers and four equal
 * timestamps. Subclasses change only the string encoding and the escape sequence, so the
 * supplementary descriptor reuses this layout.
 */
package com.install4j.iso;

import java.io.IOException;
import java.util.Date;

public class PrimaryVolumeDescriptor extends VolumeDescriptor {
    private String volumeName;
    private int volumeSpaceSize;
    private int pathTableSize;
    /**
     * IsoImageWriter passes the little-endian path table's sector here and the big-endian one in
     * the next field; writeHeader puts both in the path table slots.
     */
    private int rootDirectoryExtent;
    private int rootDirectoryDataLength;
    private IsoEntry rootEntry;
    public PrimaryVolumeDescriptor(String volumeName, int volumeSpaceSize, int pathTableSize, int rootDirectoryExtent, int rootDirectoryDataLength, IsoEntry rootEntry) {
        this(VolumeDescriptor.TYPE_PRIMARY, volumeName, volumeSpaceSize, pathTableSize, rootDirectoryExtent, rootDirectoryDataLength, rootEntry);
    }

    protected PrimaryVolumeDescriptor(int type, String volumeName, int volumeSpaceSize, int pathTableSize, int rootDirectoryExtent, int rootDirectoryDataLength, IsoEntry rootEntry) {
        super(type);
        this.volumeName = volumeName;
        this.volumeSpaceSize = volumeSpaceSize;
        this.pathTableSize = pathTableSize;
        this.rootDirectoryExtent = rootDirectoryExtent;
        this.rootDirectoryDataLength = rootDirectoryDataLength;
        this.rootEntry = rootEntry;
    }

    protected boolean isUcs2() {
        return false;
    }

    protected byte[] getEscapeSequence() {
        // All zeros for the primary descriptor.
        return new byte[32];
    }

    @Override
    public void writeHeader(IsoDataOutputStream out) throws IOException {
        super.writeHeader(out);
        out.writeByte(0);
        out.writePadding(32);
        // 32-byte volume identifier; in UCS-2 it holds at most 16 characters.
        out.writeFixedString(volumeName, 32, isUcs2());
        out.writePadding(8);
        out.writeIntBothEndian(volumeSpaceSize);
        out.write(getEscapeSequence());
        out.writeShortBothEndian(1);
        out.writeShortBothEndian(1);
        out.writeShortBothEndian(IsoImageWriter.SECTOR_SIZE);
        out.writeIntBothEndian(pathTableSize);
        // Little-endian table location, a zero for the optional table, then the big-endian table
        // location and its zero optional slot.
        out.writeIntLittleEndian(rootDirectoryExtent);
        out.writeIntLittleEndian(0);
        out.writeInt(rootDirectoryDataLength);
        out.writeInt(0);
        // The 34-byte root directory record embedded in the descriptor.
        rootEntry.writeRecord(out, IsoEntry.TYPE_NORMAL);
        out.writePadding(128);
        out.writePadding(128);
        out.writePadding(128);
        out.writePadding(128);
        out.writePadding(37);
        out.writePadding(37);
        out.writePadding(37);
        Date now = new Date();
        out.writeDateString(now);
        out.writeDateString(now);
        out.writeDateString(now);
        out.writeDateString(now);
        out.writeByte(1);
        out.writeByte(0);
        // With the 7-byte base header these fields add up to exactly 2048 bytes, so the next
        // descriptor starts on the next sector.
        out.writePadding(512);
        out.writePadding(653);
    }
}
