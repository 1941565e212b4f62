/*
 * Same layout as the primary descriptor, but with type 2, a UCS-2 volume name and the "%/E" escape
 * sequence, which marks Joliet UCS-2 level 3.
 */
package com.install4j.iso;

public class SupplementaryVolumeDescriptor extends PrimaryVolumeDescriptor {
    public SupplementaryVolumeDescriptor(String volumeName, int volumeSpaceSize, int pathTableSize, int rootDirectoryExtent, int rootDirectoryDataLength, IsoEntry rootEntry) {
        super(VolumeDescriptor.TYPE_SUPPLEMENTARY, volumeName, volumeSpaceSize, pathTableSize, rootDirectoryExtent, rootDirectoryDataLength, rootEntry);
    }

    @Override
    protected boolean isUcs2() {
        return true;
    }

    @Override
    protected byte[] getEscapeSequence() {
        byte[] escapeSequence = new byte[32];
        escapeSequence[0] = (byte) '%';
        escapeSequence[1] = (byte) '/';
        escapeSequence[2] = (byte) 'E';
        return escapeSequence;
    }
}
