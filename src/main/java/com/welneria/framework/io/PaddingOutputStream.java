package com.welneria.framework.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * An in-memory stream that can be zero-filled up to a given offset, so that records land at
 * precomputed positions.
 */
public class PaddingOutputStream extends ByteArrayOutputStream {

    /**
     * Appends zero bytes until the stream holds offset bytes. Does nothing if it already holds
     * that many or more.
     */
    public synchronized void padTo(long offset) {
        while (count < offset) {
            write(0);
        }
    }

    /**
     * Writes everything written so far to out.
     */
    public synchronized void writeTo(DataOutput out) throws IOException {
        out.write(buf, 0, count);
    }
}
