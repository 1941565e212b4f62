/*
 * Base of the volume descriptors: writes the shared 7-byte start (type byte, "CD001", version 1),
 * and subclasses add fields up to a full 2048-byte sector.
 */
package com.install4j.iso;

import java.io.IOException;

public abstract class VolumeDescriptor {
    private int type;

    protected VolumeDescriptor(int type) {
        this.type = type;
    }

    public void writeHeader(IsoDataOutputStream out) throws IOException {
        out.writeByte(type);
        out.writeBytes(IDENTIFIER);
        out.writeByte(VERSION);

    }

    public static final String IDENTIFIER = "CD001";
    public static final int VERSION = 1;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SUPPLEMENTARY = 2;
    public static final int TYPE_TERMINATOR = 255;
}
