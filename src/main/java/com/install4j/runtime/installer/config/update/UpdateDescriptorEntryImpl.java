package com.install4j.runtime.installer.config.update;

import com.install4j.api.update.UpdateDescriptorEntry;

import java.io.Serializable;

/**
 * One entry of an update descriptor file, as the builder writes it and as an update check reads it.
 */
public class UpdateDescriptorEntryImpl implements UpdateDescriptorEntry, Serializable {

    private String targetMediaFileId;
    private final String newVersion;
    private final String fileName;
    private final long fileSize;
    private final String bundledJre;
    private final boolean archive;
    private final String updatableVersionMin;
    private final String updatableVersionMax;
    private final String newMediaFileId;

    /**
     * An entry for a media file that updates installations made with the same media file.
     * An executable media file is an installer, any other one an archive.
     */
    public UpdateDescriptorEntryImpl(String mediaFileId, String newVersion, String fileName, long fileSize, String bundledJre, boolean executable,
                                     String updatableVersionMin, String updatableVersionMax) {
        this(mediaFileId, mediaFileId, newVersion, fileName, fileSize, bundledJre, !executable, updatableVersionMin, updatableVersionMax);
    }

    public UpdateDescriptorEntryImpl(String targetMediaFileId, String newMediaFileId, String newVersion, String fileName, long fileSize, String bundledJre,
                                     boolean archive, String updatableVersionMin, String updatableVersionMax) {
        this.targetMediaFileId = nonNull(targetMediaFileId);
        this.newMediaFileId = nonNull(newMediaFileId);
        this.newVersion = nonNull(newVersion);
        this.fileName = nonNull(fileName);
        this.fileSize = fileSize;
        this.bundledJre = nonNull(bundledJre);
        this.archive = archive;
        this.updatableVersionMin = nonNull(updatableVersionMin);
        this.updatableVersionMax = nonNull(updatableVersionMax);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getTargetMediaFileId() {
        return targetMediaFileId;
    }

    /**
     * For a copy of this entry that applies to another installed media file.
     */
    public void setTargetMediaFileId(String targetMediaFileId) {
        this.targetMediaFileId = nonNull(targetMediaFileId);
    }

    public String getUpdatableVersionMin() {
        return updatableVersionMin;
    }

    public String getUpdatableVersionMax() {
        return updatableVersionMax;
    }

    public String getFileName() {
        return fileName;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewMediaFileId() {
        return newMediaFileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getBundledJre() {
        return bundledJre;
    }

    public boolean isArchive() {
        return archive;
    }

    public String toString() {
        return fileName + " (" + newVersion + ")";
    }
}
