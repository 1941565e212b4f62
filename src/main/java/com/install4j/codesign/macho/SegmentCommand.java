/*
 * Adds size, file offset and name accessors for segment commands to BinaryStructure.
 */
package com.install4j.codesign.macho;

public interface SegmentCommand extends BinaryStructure {
    long getVmsize();

    void setVmsize(long vmsize);

    long getFileoff();

    void setFileoff(long fileoff);

    long getFilesize();

    void setFilesize(long filesize);

    String getSegmentName();
}
