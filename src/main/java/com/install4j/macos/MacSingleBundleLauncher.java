/*
 * Single-bundle variant of the mac installer builder. buildLauncher generates an app bundle into a
 * temp "bundleTempSingle" directory, named after the install directory. It then copies the splash
 * bitmap into the bundle's ".install4j" directory. addContentFiles walks that temp tree into the
 * zip archive only when the compiled launcher set is exactly {0}. initLocalization and
 * isCompilable read the bundle writer, so buildLauncher must run before them.
 */
package com.install4j.macos;

import com.welneria.framework.util.ProgressRange;
import com.install4j.archive.ArchiveSink;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.FileTreeWalker;
import com.install4j.archive2.Messages2;
import com.install4j.export.config.AbstractConfigExporter;
import com.install4j.export.config.AppBundleSpec;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.jre.AppleJreSettings;
import com.install4j.config.jre.AppleJreOption;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.JreBitType;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.ContentMediaConfig;
import com.melmedor.compiler.BuildException2;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class MacSingleBundleLauncher extends AbstractMacInstaller {
    private MacAppBundleWriter launcher;
    private File tempDirectory;

    public MacSingleBundleLauncher(ContentMediaConfig configuration, MediaFileBuilder2 buildContext) {
        super(configuration, buildContext);
        // Installer type 2 only produces warnings; construction still succeeds.
        if (buildContext.getConfig().getInstallerSection().getInstallerType() == 2) {
            buildContext.getListener().onMessage(Messages2.decorateHeading("[WARNING] Mac OS X single bundle media files cannot be used for add-on installers."), false);
            buildContext.getListener().onMessage(Messages2.decorateHeading("Please use a Mac OS X folder installer for creating add-on installers for both single bundle and folder targets."), false);
        }
    }

    @Override
    protected AbstractConfigExporter getBuildConfig() throws BuildException2 {
        return new AppBundleSpec(this);
    }

    @Override
    protected void addContentFiles(com.install4j.archive.zip.ZipArchiveWriter archive, Set compiledLaunchers) throws IOException, InterruptedException {
        // Matches a set holding only the Integer 0; the temp tree is walked with '\\' as separator
        // and no mode ranker.
        if (compiledLaunchers.size() == 1 && compiledLaunchers.contains(0)) {
            FileTreeWalker.walk(archive, tempDirectory, "", true, null, getBuildContext(), '\\');
        }
        // Superclass content is added after the bundle tree in every case.
        super.addContentFiles(archive, compiledLaunchers);
    }

    @Override
    protected String initLocalization() {
        return launcher.getResourcesAppRelativePath();
    }

    @Override
    protected Collection buildLauncher(LauncherConfig launcherConfig, ProgressRange language) throws BuildException2, InterruptedException, IOException {
        tempDirectory = new File(getBuildContext().getTempSetDir(), "bundleTempSingle");
        // The mkdir result is ignored, so an existing directory from an earlier launcher is
        // reused.
        tempDirectory.mkdir();

        InstallerMediaConfig jreConfig = getMediaFile();

        String vmVendor = "";
        if (jreConfig.getJreSource() instanceof AppleJreSettings) {
            vmVendor = ((AppleJreSettings)jreConfig.getJreSource()).getRequiredVmIdPrefix();
        }

        // The bundle is named after the last path segment of the media file's install directory.
        File bundleFile = new File(jreConfig.getInstallDir(true));
        String name = bundleFile.getName();
        // The 32-bit flag is set only for ONLY_32 media, and the launcher kind comes from whether
        // the JRE source is an Apple JRE.
        launcher = new MacAppBundleWriter(name, true, vmVendor, launcherConfig, getBuildContext(), getMediaFile().getJreBitType() == JreBitType.ONLY_32, ((AppleJreOption)jreConfig.getJreSource()).isAppleJre() ? MacLauncherKind.APPLE : MacLauncherKind.ORACLE_LAUNCHER);
        launcher.generate(tempDirectory, getOutputDir());
        File gzipDir = new File(new File(tempDirectory, launcher.getResourcesAppRelativePath()), ".install4j");
        // Copies the splash bitmap, when shown, into ".install4j" under the bundle's resources-app
        // path.
        MacBundleUtils.copyCertificate(launcherConfig, gzipDir);

        return Collections.emptySet();
    }

    @Override
    public LauncherConfig createUninstallerLauncher() {
        // This media type has no uninstaller launcher config.
        return null;
    }

    @Override
    protected boolean isCompilable(ApplicationConfig appConfig) throws IOException {
        // Copies the icon into the bundle and returns false, so no separate launcher is compiled.
        MacBundleUtils.copyIcon(appConfig, getBuildContext(), new File(tempDirectory, launcher.getResourcesAppRelativePath()));
        return false;
    }
}
