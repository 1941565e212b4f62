/*
 * Collects typed DataBlocks and writes them as one blob: a 12-byte header of magic, total size and
 * count, an index of type and offset pairs, then each block in insertion order.
 */
package com.install4j.codesign.macho.signature;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SuperBlob implements DataBlock {
    private int magic;

    private List entries = new ArrayList();

    public SuperBlob(int magic) {
        this.magic = magic;
    }

    public void addEntry(int type, DataBlock blob) {
        entries.add(new BlobIndex(type, blob));
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(magic);
        out.writeInt(size());
        out.writeInt(entries.size());
        // Offsets count from the start of this blob: with two entries of 100 and 50 bytes the
        // index ends at 28, so the offsets are 28 and 128 and size() is 178.
        int position = 3 * 4 + entries.size() * 2 * 4;
        for (Object entry : entries) {
            BlobIndex blobIndex = (BlobIndex) entry;
            out.writeInt(blobIndex.getType());
            out.writeInt(position);
            position += blobIndex.getBlob().size();
        }
        for (Object entry : entries) {
            BlobIndex blobIndex = (BlobIndex) entry;
            blobIndex.getBlob().write(out);
        }
    }

    @Override
    public int size() {
        int size = 3 * 4 + entries.size() * 2 * 4;
        for (Object entry : entries) {
            BlobIndex blobIndex = (BlobIndex) entry;
            size += blobIndex.getBlob().size();
        }
        return size;
    }
}
