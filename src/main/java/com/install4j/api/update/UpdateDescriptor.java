package com.install4j.api.update;

/**
 * The contents of an update descriptor file: the base URL of the downloads and the entries for the
 * media files.
 */
public interface UpdateDescriptor {

    String getBaseUrl();

    UpdateDescriptorEntry[] getEntries();

    /**
     * Returns the entry that updates the running installation to a newer version, or {@code null}
     * if there is none.
     */
    UpdateDescriptorEntry getPossibleUpdateEntry();
}
