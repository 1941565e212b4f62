/*
 * Builds a code directory blob: callers add special slot hashes and either hash the code pages or
 * set a code limit, then size() and write() lay out a 48-byte header, the NUL-terminated
 * identifier, the special hashes and the page hashes. Each hash is 20 bytes, produced by PageHash.
 */
package com.install4j.codesign.macho.signature;

import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CodeDirectory implements DataBlock {
    private static final int HASH_SIZE = 20;

    private byte[] identifier;

    private List codeHashes = new ArrayList();
    /**
     * Kept in descending slot order by PageHash.compareTo; a second hash for an existing slot is
     * ignored, since TreeSet keeps the element already present.
     */
    private TreeSet specialHashes = new TreeSet();
    /**
     * Highest slot number added, which sets how many special slots are written, empty ones
     * included.
     */
    private int specialCount = 0;
    private int codeLimit;
    private int pageShift;

    public CodeDirectory(String identifier, int pageShift) {
        this.pageShift = pageShift;
        try {
            this.identifier = identifier.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void addSpecialHash(SlotType type, ByteBuffer hashData) {
        PageHash pageHash = new PageHash(type.getValue(), hashData);
        specialHashes.add(pageHash);
        if (type.getValue() > specialCount) {
            specialCount = type.getValue();
        }
    }

    public void setCodeLimit(int codeLimit) {
        this.codeLimit = codeLimit;
    }

    public void hashCodePages(ByteBuffer searchBuffer) {
        codeLimit = searchBuffer.limit();
        codeHashes.clear();
        if (pageShift == 0) {
            // With no page shift the whole remaining buffer becomes a single hash.
            codeHashes.add(new PageHash(codeHashes.size() + 1, searchBuffer));
        } else {
            int pageSize = 1 << pageShift;
            // Setting the limit to 0 also moves the position to 0, so each pass digests exactly
            // the bytes between the previous and the new limit. For codeLimit 10000 and pageShift
            // 12 the limits are 4096, 8192 and 10000, giving three hashes; a zero codeLimit still
            // yields one hash of no bytes.
            searchBuffer.limit(0);
            do {
                searchBuffer.limit(Math.min(codeLimit, searchBuffer.limit() + pageSize));
                codeHashes.add(new PageHash(codeHashes.size() + 1, searchBuffer));
            } while (searchBuffer.limit() < codeLimit);
        }
    }

    @Override
    public int size() {
        int size = 12 * 4 + identifier.length + 1 + HASH_SIZE * (specialCount + codeHashes.size());
        // Before any pages are hashed, room is reserved from codeLimit so the size is known in
        // advance; codeLimit 10000 with pageShift 12 rounds up to 3 slots, 60 bytes.
        if (codeHashes.size() == 0 && codeLimit > 0) {
            if (pageShift == 0) {
                size += HASH_SIZE;
            } else {
                int pageSize = 1 << pageShift;
                int codeSlots = (codeLimit + pageSize - 1) / pageSize;
                size += HASH_SIZE * codeSlots;
            }
        }
        return size;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(0xFADE0C02);
        out.writeInt(size()); // length
        out.writeInt(0x20100); // version
        out.writeInt(0); // flags
        // Points at the first code hash, directly after the special hashes.
        out.writeInt(size() - HASH_SIZE * codeHashes.size()); // hash offset
        out.writeInt(12 * 4);
        out.writeInt(specialCount);
        out.writeInt(codeHashes.size());
        out.writeInt(codeLimit);
        out.writeByte(HASH_SIZE);
        out.writeByte(1);
        out.writeByte(0);
        out.writeByte(pageShift);
        out.writeInt(0);
        out.writeInt(0);
        out.write(identifier);
        out.writeByte(0);
        byte[][] specialHashBytes = new byte[specialCount][];
        for (Object specialHash : specialHashes) {
            PageHash pagesHash = (PageHash) specialHash;
            specialHashBytes[pagesHash.getIndex() - 1] = pagesHash.getHash();
        }
        // Written from the highest slot down so slot 1 sits next to the code hashes; an unset slot
        // gets 20 zero bytes, so slots 1 and 5 alone give slot 5, three zero hashes, then slot 1.
        for (int i = specialHashBytes.length - 1; i >= 0; i--) {
            byte[] hash = specialHashBytes[i];
            if (hash == null) {
                hash = new byte[HASH_SIZE];
            }
            out.write(hash);
        }
        for (Object codeHash : codeHashes) {
            out.write(((PageHash) codeHash).getHash());
        }
    }

}
