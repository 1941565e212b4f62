/*
 * Builds macOS folder media. The config exporter is a MacExecutableSpec wrapping this builder, and
 * each launcher is built by MacBundleUtils.buildLauncher with its final flag false. A macOS signer
 * from the build context is passed only when the folder config enables launcher signing; otherwise
 * null is passed.
 */
package com.install4j.macos;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.compiler.BuildException2;
import com.install4j.certificates.CertificateSource;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.MacOsFolderConfig;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.KeystorePlatform;
import com.install4j.export.config.AbstractConfigExporter;
import com.install4j.export.config.MacExecutableSpec;

import java.util.Collection;

public class MacBundleBuilder extends AbstractMacInstaller {

    public MacBundleBuilder(MacOsFolderConfig folderConfig, MediaFileBuilder2 context) {
        super(folderConfig, context);
    }

    @Override
    protected AbstractConfigExporter getBuildConfig() throws BuildException2 {
        return new MacExecutableSpec(this);
    }

    @Override
    protected Collection buildLauncher(LauncherConfig launcher, ProgressRange p) throws BuildException2, InterruptedException {
        return MacBundleUtils.buildLauncher(launcher, this, getCertificateSource(), false);
    }

    private CertificateSource getCertificateSource() throws BuildException2 {
        // Casts the media file to MacOsFolderConfig, so this builder expects to be created with
        // that config type.
        return ((MacOsFolderConfig) getMediaFile()).isSignLaunchers() ? getBuildContext().getSigner(KeystorePlatform.MACOS) : null;
    }
}
