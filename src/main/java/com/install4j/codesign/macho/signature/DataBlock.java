/*
 * Declares a block whose size() matches the bytes write() produces.
 */
package com.install4j.codesign.macho.signature;

import java.io.DataOutput;
import java.io.IOException;

public interface DataBlock {
    void write(DataOutput out) throws IOException;

    int size();
}
