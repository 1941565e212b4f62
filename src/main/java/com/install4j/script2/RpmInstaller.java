/*
 * Builds an RPM package: both script buffers get a header that takes the install location from
 * RPM_INSTALL_PREFIX0, postInstallScript is wrapped in a condition on its first argument, and an
 * RpmPackageWriter is set up from project and media settings.
 */
package com.install4j.script2;

import com.welneria.framework.util.ProgressRange;
import com.install4j.archive.ArchiveSink;
import com.install4j.rpm.RpmPackageWriter;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.config.ProjectConfig;
import com.install4j.config.media.LinuxRpmMediaConfig;

import java.io.IOException;
import java.io.OutputStream;

public class RpmInstaller extends LinuxInstallerBase {
    public RpmInstaller(LinuxRpmMediaConfig rpmMediaConfig, MediaFileBuilder2 mediaBuilder) {
        super(rpmMediaConfig, mediaBuilder);
    }

    private void writeRpmHeader(StringBuffer postInstallScript) {
        // Uses RPM_INSTALL_PREFIX0 when set, else the configured install dir without its trailing
        // slash, then assigns it to I4J_INSTALL_LOCATION and changes into it.
        postInstallScript.append("if [ \"$RPM_INSTALL_PREFIX0\" = \"\" ]\n");
        postInstallScript.append("then\n");
        postInstallScript.append("RPM_INSTALL_PREFIX0=\"" + stripTrailingSlash(getMediaFile().getInstallDir(true)) + "\"\n");
        postInstallScript.append("fi\n");
        postInstallScript.append("I4J_INSTALL_LOCATION=\"$RPM_INSTALL_PREFIX0\"\n");
        postInstallScript.append("cd \"$I4J_INSTALL_LOCATION\"\n");
    }

    @Override
    protected ArchiveSink createArchive(OutputStream out, ProgressRange progressListener) throws IOException {
        writeRpmHeader(installScript);
        writeRpmHeader(postInstallScript);
        // Opens an if on the first argument being 0; completeScripts closes it, so the uninstall
        // commands the Linux base appends later only run in that case.
        postInstallScript.append("if [ \"$1\" = \"0\" ] ; then\n");
        RpmPackageWriter packageWriter;
        ProjectConfig projectConfig = getProject().getApplicationsSection();
        LinuxRpmMediaConfig rpmMediaConfig = (LinuxRpmMediaConfig) getMediaFile();
        getLog().onMessage("Writing RPM meta data", true);
        // The release field is always 1.
        packageWriter = new RpmPackageWriter(projectConfig.getShortName(true), projectConfig.getVersion(true), "1",
                rpmMediaConfig.getOs(true), rpmMediaConfig.getArch(true), getFileName(), out, getBuildContext(), getLog(), progressListener);
        // Registers the install directory; vendor, URL and description come from the project, the
        // description being the application name.
        packageWriter.addDirectory(getMediaFile().getInstallDir(true));
        packageWriter.setVendor(projectConfig.getPublisher(true));
        packageWriter.setUrl(projectConfig.getPublisherWeb(true));
        packageWriter.setDescription(projectConfig.getApplicationName(true));
        return packageWriter;
    }

    @Override
    protected void completeScripts() {
        // Closes the if opened in createArchive; installScript gets no closing line.
        postInstallScript.append("fi\n");
    }

    @Override
    protected String getFileName() {
        return getMediaFilePattern() + ".rpm";
    }
}
