/*
 * Builds a Debian package: both script buffers from the Linux base get a shell header, a
 * DebPackageWriter is created from project and media settings, and each script is ended with exit
 * 0. The header sets I4J_INSTALL_LOCATION and changes into it, which the commands the Linux base
 * appends refer to.
 */
package com.install4j.script2;

import com.welneria.framework.util.ProgressRange;
import com.install4j.archive.ArchiveSink;
import com.install4j.deb.DebPackageWriter;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.config.ProjectConfig;
import com.install4j.config.media.LinuxDebMediaConfig;

import java.io.IOException;
import java.io.OutputStream;

public class DebInstaller extends LinuxInstallerBase {
    public DebInstaller(LinuxDebMediaConfig debMediaConfig, MediaFileBuilder2 mediaBuilder) {
        super(debMediaConfig, mediaBuilder);
    }

    private void writeHeader(StringBuffer script) {
        script.append("#!/bin/sh\n");
        // The install dir is quoted and loses one trailing slash, e.g. /opt/app/ becomes /opt/app.
        script.append("I4J_INSTALL_LOCATION=\"" + stripTrailingSlash(getMediaFile().getInstallDir(true)) + "\"\n");
        script.append("cd \"$I4J_INSTALL_LOCATION\"\n");
    }

    @Override
    protected ArchiveSink createArchive(OutputStream out, ProgressRange progressListener) throws IOException {
        writeHeader(installScript);
        writeHeader(postInstallScript);
        ProjectConfig projectConfig = getProject().getApplicationsSection();
        LinuxDebMediaConfig debMediaConfig = (LinuxDebMediaConfig) getMediaFile();
        // Falls back to the Debian architecture all when none is configured.
        String debArchitecture = debMediaConfig.isArchitectureSet() ? debMediaConfig.getArchitecture(true) : "all";
        return new DebPackageWriter(out, progressListener, getBuildContext(), getLog(), debMediaConfig.isBzip(), projectConfig.getShortName(true),
                projectConfig.getVersion(true), projectConfig.getPublisher(true), debMediaConfig.getMaintainerEmail(true), debMediaConfig.getDependencies(true),
                debMediaConfig.getDescription(true), debArchitecture);
    }

    @Override
    protected boolean shouldStore() {
        return true;
    }

    @Override
    protected void completeScripts() {
        // Both scripts end with exit 0, so they report success whatever their last command
        // returned.
        installScript.append("exit 0\n");
        postInstallScript.append("exit 0\n");
    }

    @Override
    protected String getFileName() {
        // The name pattern plus .deb, e.g. myapp_1.0 gives myapp_1.0.deb.
        return getMediaFilePattern() + ".deb";
    }
}
