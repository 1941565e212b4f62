/*
 * Stores a slot or page index with the SHA-1 digest of a buffer's remaining bytes. Equality,
 * hashing and ordering all use only the index, so sorted sets treat two hashes with the same index
 * as one.
 */
package com.install4j.codesign.macho.signature;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class PageHash implements Comparable {
    private int index;
    private byte[] hash;

    PageHash(int index, ByteBuffer byteBuffer) {
        this.index = index;
        // With a null buffer the hash stays null.
        if (byteBuffer != null) {
            hash = sha1Digest(byteBuffer);
        }
    }

    /**
     * The digest advances the buffer's position to its limit; if SHA-1 is unavailable, 20 zero
     * bytes are returned.
     */
    private static byte[] sha1Digest(ByteBuffer byteBuffer) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(byteBuffer);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return new byte[20];
        }
    }

    public int getIndex() {
        return index;
    }

    public byte[] getHash() {
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PageHash pageHash = (PageHash) o;
        if (index != pageHash.index) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return index;
    }

    // orders by descending index
    public int compareIndexTo(PageHash other) {
        return other.index - index;
    }

    @Override
    public int compareTo(Object o) {
        return compareIndexTo((PageHash) o);
    }
}
