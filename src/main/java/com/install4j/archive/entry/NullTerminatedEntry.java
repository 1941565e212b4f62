/*
 * Holds one or more strings and writes them back to back, each followed by a zero byte; the string
 * count is passed as the mode.
 */
package com.install4j.archive.entry;

import java.io.DataOutput;
import java.io.IOException;

public class NullTerminatedEntry extends IndexedEntry {
    private int dataLength;

    public NullTerminatedEntry(int entryIndex, String[] string) {
        super(entryIndex, string.length);
        this.string = string;
        // The length is computed once here, so getDataSize reflects the strings given at
        // construction.
        computeLength();
    }

    @Override
    public int getType() {
        return TYPE_8;
    }

    /**
     * Each string is written followed by a terminating zero byte.
     */
    private void computeLength() {
        dataLength = 0;
        String[] arr = string;
        for (int i = 0; i < arr.length; i++) {
            String value = arr[i];
            // Example: {"ab", "c"} gives (1 + 2) + (1 + 1) = 5 bytes; writeBytes emits one byte
            // per char, which matches this count.
            dataLength += 1 + value.length();
        }
    }

    public NullTerminatedEntry(int entryIndex, String value) {
        super(entryIndex, 1);
        string = new String[1];
        string[0] = value;
        computeLength();
    }

    @Override
    public void writeData(DataOutput out) throws IOException {
        String[] arr = string;
        for (int i = 0; i < arr.length; i++) {
            String value = arr[i];
            out.writeBytes(value);
            out.write(0);
        }
    }

    @Override
    public int getDataSize() {
        return dataLength;
    }

    private String[] string;
}
