/*
 * Encodes the string as UTF-8 once, at construction, and writes those bytes followed by one zero
 * byte.
 */
package com.install4j.archive.entry;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A single zero-terminated string entry.
 */
public class StringTag extends IndexedEntry {
    private byte[] bytes;

    public StringTag(int entryIndex, String value) {
        // The count is 1 because the entry holds one string, whatever its length.
        super(entryIndex, 1);
        bytes = value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public int getType() {
        return TYPE_6;
    }

    @Override
    public int getDataSize() {
        // The extra byte is the terminating zero, so "abc" gives 4.
        return bytes.length + 1;
    }

    @Override
    public void writeData(DataOutput out) throws IOException {
        out.write(bytes);
        out.write(0);
    }
}
