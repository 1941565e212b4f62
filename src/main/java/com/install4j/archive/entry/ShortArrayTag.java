/*
 * Holds 16-bit values, gives their count to IndexedEntry, and writes each one as two bytes.
 */
package com.install4j.archive.entry;

import java.io.DataOutput;
import java.io.IOException;

/**
 * An entry of 16-bit integers; the mode carries the number of values.
 */
public class ShortArrayTag extends IndexedEntry {
    private short[] values;

    public ShortArrayTag(int entryIndex, short[] values) {
        super(entryIndex, values.length);
        this.values = values;
    }

    @Override
    public int getType() {
        return TYPE_3;
    }

    @Override
    protected int getAlignment() {
        return 2;
    }

    @Override
    public int getDataSize() {
        // Must match what writeData emits: five values give 10 bytes, since DataOutput.writeShort
        // writes two bytes per value, high byte first.
        return values.length * 2;
    }

    @Override
    public void writeData(DataOutput out) throws IOException {
        for (short value : values) {
            out.writeShort(value);
        }
    }
}
