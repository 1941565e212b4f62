package com.install4j.api.update;

import com.install4j.api.context.UserCanceledException;
import com.install4j.runtime.installer.config.update.UpdateDescriptorImpl;
import com.install4j.runtime.installer.helper.content.Downloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads and reads the update descriptor of an application.
 */
public class UpdateChecker {

    /**
     * System property with the version of the running installation; without it, the implementation
     * version of the jar file that contains this class is used.
     */
    public static final String PROPERTY_INSTALLED_VERSION = "install4j.installedVersion";

    /**
     * System property with the id of the media file of the running installation. If it is not set,
     * the entries of all media files are candidates for an update.
     */
    public static final String PROPERTY_MEDIA_FILE_ID = "install4j.mediaFileId";

    private static final int TIMEOUT_MINUTES = 1;

    private UpdateChecker() {
    }

    /**
     * Downloads the update descriptor from the given URL (http, https or file). The display mode
     * says how the caller interacts with the user; this check shows nothing, so it only matters to
     * the caller.
     */
    public static UpdateDescriptor getUpdateDescriptor(String url, ApplicationDisplayMode applicationDisplayMode) throws UserCanceledException, IOException {
        Downloader downloader = new Downloader(TIMEOUT_MINUTES, null).connect(url, true);
        try (InputStream in = downloader.getConnection().getInputStream()) {
            return UpdateDescriptorImpl.read(in, getInstalledVersion(), System.getProperty(PROPERTY_MEDIA_FILE_ID));
        }
    }

    private static String getInstalledVersion() {
        String version = System.getProperty(PROPERTY_INSTALLED_VERSION);
        if (version == null) {
            Package pkg = UpdateChecker.class.getPackage();
            version = pkg == null ? null : pkg.getImplementationVersion();
        }
        return version;
    }
}
