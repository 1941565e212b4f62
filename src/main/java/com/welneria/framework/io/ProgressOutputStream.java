package com.welneria.framework.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes everything on to the wrapped stream and tells the listener how many bytes each write
 * carried.
 */
public class ProgressOutputStream extends FilterOutputStream {

    private final WriteProgressListener listener;

    public ProgressOutputStream(OutputStream out, WriteProgressListener listener) {
        super(out);
        this.listener = listener;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        listener.progressChanged(1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        listener.progressChanged(len);
    }
}
