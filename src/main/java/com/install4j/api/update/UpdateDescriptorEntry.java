package com.install4j.api.update;

/**
 * One entry of an update descriptor: a media file that can update installations of the versions
 * between the minimum and maximum updatable version.
 */
public interface UpdateDescriptorEntry {

    /**
     * The id of the media file whose installations this entry updates.
     */
    String getTargetMediaFileId();

    String getUpdatableVersionMin();

    String getUpdatableVersionMax();

    String getFileName();

    String getNewVersion();

    String getNewMediaFileId();

    long getFileSize();

    String getBundledJre();

    boolean isArchive();
}
