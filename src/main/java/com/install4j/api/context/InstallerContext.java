/*
 * Extends the shared run-time context with operations only the installer has: choosing the
 * installation directory, details of the installer media, and installing files and directories.
 */
package com.install4j.api.context;

import java.io.File;

/**
 * The context of an installer: adds installing files and directories to {@link Context}.
 */
public interface InstallerContext extends Context {

    File getDefaultInstallationDirectory();

    void setInstallationDirectory(File installationDir);

    boolean isUpdateInstallation();

    File getInstallerFile();

    String getMediaName();

    boolean installFile(File sourceFile, File destFile) throws UserCanceledException;

    boolean installFile(File sourceFile, File destFile, FileOptions fileOptions) throws UserCanceledException;

    /**
     * The longer installFile overloads add per-file options and a progress range from fromPercent
     * to toPercent; every overload declares UserCanceledException, so callers must handle
     * cancellation.
     */
    boolean installFile(File sourceFile, File destFile, FileOptions fileOptions, ProgressInterface progressInterface, int fromPercent, int toPercent) throws UserCanceledException;

    void installDirectory(File directory, UninstallMode mode);

    void registerUninstallFile(File file);

    FileSetSetup getFileSetByName(String name);

    String getMediaFileId();

}
