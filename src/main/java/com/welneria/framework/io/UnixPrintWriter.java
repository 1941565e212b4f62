package com.welneria.framework.io;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A PrintWriter that ends lines with a single LF whatever the build platform, for shell scripts,
 * plists and other files read on Unix. It counts the lines it has written.
 */
public class UnixPrintWriter extends PrintWriter {

    private int count;

    public UnixPrintWriter(Writer out) {
        super(out);
    }

    @Override
    public void println() {
        synchronized (lock) {
            write('\n');
            count++;
        }
    }

    /**
     * The number of lines ended so far.
     */
    public int getCount() {
        return count;
    }
}
