/*
 * Builds a Unix media file as a gzip-compressed tar archive with the suffix unix and no
 * platform-specific config export.
 */
package com.install4j.script2;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.compiler.BuildException2;
import com.install4j.archive.ArchiveSink;
import com.install4j.archive.tar.TarArchiveWriter;
import com.install4j.config.media.UnixArchiveConfig;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.export.config.NoOpSpecific;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class TarGzMedia extends UnixInstallerBase {

    private static final String PLATFORM_ID = "unix";

    public TarGzMedia(UnixArchiveConfig unixArchiveConfig, MediaFileBuilder2 mediaFileBuilder) {
        super(unixArchiveConfig, mediaFileBuilder);
    }

    @Override
    protected ArchiveSink createArchive(OutputStream out, ProgressRange progress) throws IOException {
        // The tar writer writes into the gzip stream, which writes into a buffer over the target,
        // so entries are compressed as they are added. The buffer under the gzip layer lets small
        // compressed writes reach the output in larger blocks.
        GZIPOutputStream gzipOS = new GZIPOutputStream(new BufferedOutputStream(out));
        return new TarArchiveWriter(gzipOS, progress, getBuildContext(), getLog());
    }

    @Override
    protected String getFileName() {
        return getMediaFilePattern() + ".tar.gz";
    }

    @Override
    public String getFileSuffix() {
        return PLATFORM_ID;
    }

    @Override
    protected com.install4j.export.config.AbstractConfigExporter getBuildConfig() throws BuildException2 {
        return new NoOpSpecific(this);
    }
}
