/*
 * Writes a byte array verbatim and reports its length as the size; the protected constructor lets
 * subclasses such as WrappedBlob fill data afterwards.
 */
package com.install4j.codesign.macho.signature;

import java.io.DataOutput;
import java.io.IOException;

public class RawBlock implements DataBlock {
    protected byte[] data;

    public RawBlock(byte[] data) {
        this.data = data;
    }

    protected RawBlock() {
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.write(data);
    }

    @Override
    public int size() {
        return data.length;
    }

}
