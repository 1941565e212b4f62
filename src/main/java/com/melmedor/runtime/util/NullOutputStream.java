/*
 * Accepts writes of single bytes or of arrays and drops them.
 */
package com.melmedor.runtime.util;

import java.io.OutputStream;

/**
 * Discards everything written to it.
 */
public class NullOutputStream extends OutputStream {

    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] b, int off, int len) {
    }
}
