/*
 * Wraps an input stream and feeds each byte that is read into a MessageDigest, so data can be read
 * and hashed in one pass. resetDigest starts a new hash and finishDigest returns the current one.
 * skip and reset throw, because skipped or re-read bytes would leave the hash out of step with the
 * data.
 */
package com.install4j.certificates;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestInputStream2 extends FilterInputStream {
    private MessageDigest digest;

    public DigestInputStream2(InputStream stream) {
        super(stream);
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public DigestInputStream2(InputStream stream, MessageDigest digest) {
        super(stream);
        this.digest = digest;
    }

    public void resetDigest() {
        digest.reset();
    }

    /**
     * MessageDigest.digest returns the hash and resets the digest, so the next bytes read start a
     * new hash.
     */
    public byte[] finishDigest() {
        return digest.digest();
    }

    public int read() throws IOException {
        int b = in.read();
        if (b > -1) {
            digest.update((byte) b);
        }
        return b;
    }

    public int read(byte[] buffer, int offset, int len) throws IOException {
        // FilterInputStream passes this call straight to the wrapped stream, not to read(), so no
        // byte is added to the digest twice.
        int r = super.read(buffer, offset, len);
        // A result of 0 or -1 adds nothing, and only the r bytes actually filled are hashed.
        if (r > 0) {
            digest.update(buffer, offset, r);
        }
        return r;
    }

    public long skip(long n) throws IOException {
        throw new IOException("skip not supported");
    }

    public int available() throws IOException {
        return in.available();
    }

    public void close() throws IOException {
        in.close();
    }

    public synchronized void mark(int readlimit) {
        in.mark(readlimit);
    }

    public synchronized void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }

    public boolean markSupported() {
        return false;
    }
}
