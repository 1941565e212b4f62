package com.melmedor.runtime.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to a file that is only created (and truncated) when the first byte is written, so a log
 * that never receives output leaves no file behind.
 */
public class LazyFileOutputStream extends OutputStream {
    private final String path;
    private OutputStream out;
    private boolean closed;

    public LazyFileOutputStream(String path) {
        this.path = path;
    }

    private OutputStream getStream() throws IOException {
        if (closed) {
            throw new IOException("Stream closed");
        }
        if (out == null) {
            out = new FileOutputStream(path);
        }
        return out;
    }

    @Override
    public void write(int b) throws IOException {
        getStream().write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len > 0) {
            getStream().write(b, off, len);
        }
    }

    @Override
    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        closed = true;
        if (out != null) {
            out.close();
        }
    }
}
