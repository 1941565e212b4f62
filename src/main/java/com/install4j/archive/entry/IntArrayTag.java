/*
 * Holds an int array, gives its length to IndexedEntry as the value count, and writes each value
 * as four bytes.
 */
package com.install4j.archive.entry;

import java.io.DataOutput;
import java.io.IOException;

/**
 * An entry of 32-bit integers; the mode carries the number of values.
 */
public class IntArrayTag extends IndexedEntry {
    private int[] values;

    public IntArrayTag(int entryIndex, int... values) {
        super(entryIndex, values.length);
        this.values = values;
    }

    @Override
    public int getType() {
        return TYPE_4;
    }

    @Override
    protected int getAlignment() {
        return 4;
    }

    @Override
    public int getDataSize() {
        // Must match what writeData emits: three values give 12 bytes, since DataOutput.writeInt
        // writes each int high byte first.
        return values.length * 4;
    }

    @Override
    public void writeData(DataOutput out) throws IOException {
        for (int value : values) {
            out.writeInt(value);
        }
    }
}
