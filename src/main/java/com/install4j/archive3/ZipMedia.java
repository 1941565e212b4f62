/*
 * Builds a ZIP media file with Windows launchers. Entries use '/' as the path separator, and the
 * archive is written with the configured compression level. Launchers are built as Windows
 * executables through WindowsLauncher. The file suffix is windows or windows-x64, depending on the
 * JRE bit type.
 */
package com.install4j.archive3;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.compiler.BuildException2;
import com.install4j.archive.ArchiveSink;
import com.install4j.archive.FileEntry;
import com.install4j.archive.zip.ZipArchiveWriter;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.JreBitType;
import com.install4j.media.MediaFileBuilder;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.export.config.WindowsSpecific;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

public class ZipMedia extends MediaFileBuilder {

    public ZipMedia(InstallerMediaConfig config, MediaFileBuilder2 mediaFileBuilder) {
        super(config, mediaFileBuilder, '/');
    }

    @Override
    protected ArchiveSink createArchive(OutputStream out, ProgressRange progress) throws IOException {
        return new ZipArchiveWriter(out, getCompressionLevel(), getBuildContext(), getLog(), progress);
    }

    @Override
    protected String getFileName() {
        return getMediaFilePattern() + ".zip";
    }

    @Override
    protected Collection buildLauncher(com.install4j.config.fragment.LauncherConfig launcherConfig, ProgressRange progress) throws BuildException2, InterruptedException, IOException {
        // Delegates to the shared Windows launcher build, which also post-processes and signs the
        // exe and may return a vmoptions file.
        return WindowsLauncher.createLauncherFiles(launcherConfig, progress, getBuildContext(), getMediaFile());
    }

    @Override
    public String getFileSuffix() {
        return WindowsLauncher.getPlatformName(getMediaFile().getJreBitType());
    }

    @Override
    protected com.install4j.export.config.AbstractConfigExporter getBuildConfig() throws BuildException2 {
        return new WindowsSpecific(this);
    }

    @Override
    protected void addContentFiles() throws BuildException2, IOException, InterruptedException {
        // Adds the installer DLL (the 64-bit build when the JRE is 64-bit only) and the
        // uninstaller under .install4j/ in the archive, each under the name given by its
        // MediaFileEntry.
        MediaFileEntry[] runtimeFiles = WindowsLauncher.getRuntimeFiles(getMediaFile().getJreBitType() == JreBitType.ONLY_64);
        for (int i = 0; i < runtimeFiles.length; i++) {
            MediaFileEntry mediaFileEntry = runtimeFiles[i];
            buildShrinkerConfig().addEntry(new FileEntry(resolvePath(".install4j/" +  mediaFileEntry.getName()), mediaFileEntry.getFile()));
        }
    }

}
