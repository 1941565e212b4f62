/*
 * Abstract base for entries placed in a binary layout, where each entry has an index, a type code,
 * a mode and an offset. Subclasses supply the type, the data size and the data writer, and may
 * raise the alignment. Callers place entries one after another, passing each returned position to
 * the next placeAt call, and then write headers and data. Equality, hash code and ordering all
 * depend only on the entry index.
 */
package com.install4j.archive.entry;

import java.io.DataOutput;
import java.io.IOException;

public abstract class IndexedEntry implements Comparable {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    private int entryIndex;
    private int offset;
    private int mode;

    public abstract int getType();

    public abstract int getDataSize();

    public abstract void writeData(DataOutput dataoutput) throws IOException;

    protected int getAlignment() {
        return 1;
    }

    /**
     * Returns the number of bytes needed to align the given position.
     */
    public int calcPadding(int position) {
        // Example: with an alignment of 4, position 6 gives (4 - 2) % 4 = 2 and position 8 gives
        // (4 - 0) % 4 = 0; with the default alignment of 1 the result is always 0.
        return (getAlignment() - position % getAlignment()) % getAlignment();
    }

    /**
     * Places the entry at the next aligned offset and returns the position after its data.
     */
    public int placeAt(int position) {
        // The offset is only set here, so placeAt must run before writeHeader or the header
        // records offset 0.
        offset = position + calcPadding(position);
        return offset + getDataSize();
    }

    public int getOffset() {
        return offset;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The header is four ints (16 bytes) in a fixed order: index, type code, offset and mode.
     */
    public void writeHeader(DataOutput out) throws IOException {
        out.writeInt(entryIndex);
        out.writeInt(getType());
        out.writeInt(offset);
        out.writeInt(getMode());
    }

    public IndexedEntry(int entryIndex, int mode) {
        this.entryIndex = entryIndex;
        this.mode = mode;
    }

    public int getEntryIndex() {
        return entryIndex;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof IndexedEntry)
            return ((IndexedEntry) object).getEntryIndex() == getEntryIndex();
        return false;
    }

    @Override
    public int hashCode() {
        return getEntryIndex();
    }

    @Override
    public int compareTo(Object object) {
        // Entries sort in ascending index order, which is consistent with equals.
        return getEntryIndex() - ((IndexedEntry) object).getEntryIndex();
    }
}
