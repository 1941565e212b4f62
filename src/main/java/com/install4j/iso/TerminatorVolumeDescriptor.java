/*
 * Writes the type 255 descriptor that ends the descriptor set, padded to one 2048-byte sector.
 */
package com.install4j.iso;

import java.io.IOException;

public class TerminatorVolumeDescriptor extends VolumeDescriptor {

    public TerminatorVolumeDescriptor() {
        super(VolumeDescriptor.TYPE_TERMINATOR);
    }

    @Override
    public void writeHeader(IsoDataOutputStream out) throws IOException {
        super.writeHeader(out);
        out.writePadding(2041);
    }
}
