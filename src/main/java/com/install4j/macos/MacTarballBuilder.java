/*
 * Builds a gzip-compressed tar (.tgz) of a macOS installation. createArchive wraps the output in
 * buffering and gzip before handing it to a TarArchiveWriter. addContentFiles adds the uninstaller
 * stub from the install4j home, then the launcher files, then external files. Launchers are built
 * by MacBundleUtils.buildLauncher with the final flag true and the build context's macOS signer,
 * without checking any signing setting.
 */
package com.install4j.macos;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.compiler.BuildException2;
import com.app.splash.ExecutableMode;
import com.install4j.Install4JApplication;
import com.install4j.archive.ArchiveSink;
import com.install4j.archive.FileEntry;
import com.install4j.archive.tar.TarArchiveWriter;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.media.MediaFileBuilder;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.InstallerPaths;
import com.install4j.archive2.KeystorePlatform;
import com.install4j.export.config.AbstractConfigExporter;
import com.install4j.export.config.MacExecutableSpec;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class MacTarballBuilder extends MediaFileBuilder {

    public MacTarballBuilder(InstallerMediaConfig mediaFile, MediaFileBuilder2 context) {
        super(mediaFile, context, '/');
    }

    @Override
    protected ArchiveSink createArchive(OutputStream fos, ProgressRange p) throws IOException {
        GZIPOutputStream gzipOut = new GZIPOutputStream(new BufferedOutputStream(fos));
        return new TarArchiveWriter(gzipOut, p, getBuildContext(), getLog());
    }

    @Override
    protected String getFileName() {
        return getMediaFilePattern() + ".tgz";
    }

    @Override
    protected void addContentFiles() throws BuildException2, IOException, InterruptedException {
        File uninstaller = new File(Install4JApplication.getInstance().getHomeDir(), "macos/install4j");
        // The uninstaller is stored as .install4j/install4j with mode 0755 so it stays executable
        // after extraction.
        buildShrinkerConfig().addEntry(new FileEntry(resolvePath(".install4j/" + uninstaller.getName()), 0755, uninstaller));
        for (final LauncherConfig entry : (List<LauncherConfig>) getLaunchers()) {
            // GUI launchers are skipped, so only non-GUI launchers get an entry at this point.
            if (entry.getExecutableConfig().getExecutableConfig().getExecutableMode() != ExecutableMode.GUI) {
                // The launcher's Unix mode string is parsed as octal, for example "755" becomes
                // 493, which is rwxr-xr-x.
                buildShrinkerConfig().addEntry(new FileEntry(resolvePath(InstallerPaths.getEntryPath(entry, null)), Integer.parseInt(entry.getUnixMode(), 8), getLauncherFile(entry)));
            }
        }
        addExternalFiles();
    }

    @Override
    protected String getJreDirPath() {
        // The JRE is placed under .install4j/jre.bundle/ below the archive's root prefix.
        return getRootPrefix() + ".install4j/jre.bundle/";
    }


    @Override
    protected Collection buildLauncher(LauncherConfig LauncherConfig, ProgressRange p) throws BuildException2, InterruptedException, IOException {
        return MacBundleUtils.buildLauncher(LauncherConfig, this, getBuildContext().getSigner(KeystorePlatform.MACOS), true);
    }

    @Override
    public String getFileSuffix() {
        return "macos";
    }

    @Override
    protected AbstractConfigExporter getBuildConfig() throws BuildException2 {
        return new MacExecutableSpec(this);
    }
}
