/*
 * Builds a macOS installer disk image. compressContent makes a fresh installer launcher config and
 * writes an app bundle skeleton into a temp directory, with the payload in the output directory.
 * When a macOS signer exists, it signs the bundle's executable. It then writes both trees into an
 * ISO image, saved as a .dmg file through a digest stream. beforeLauncherCompile writes the
 * messages bundle into the output's ".install4j" directory at most once per instance, guarded by
 * installFileWritten. prepareOutputDir copies a resource directory into the output tree before the
 * superclass prepares it.
 */
package com.install4j.macos;

import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.ProgressRange;
import com.install4j.Install4JApplication;
import com.install4j.archive.FileEntry;
import com.install4j.iso.IsoImageWriter;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.media.AbstractMediaBuilder;
import com.install4j.archive2.FileTreeWalker;
import com.install4j.archive2.FileRanker;
import com.install4j.archive2.KeystorePlatform;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.jre.JreSettings;
import com.install4j.config.jre.AppleJreSettings;
import com.install4j.config.jre.AppleJreOption;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.JreBitType;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.certificates.CertificateSource;
import com.install4j.certificates.Pkcs12CertificateSource;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.macos.CodeResources;
import com.install4j.certificates.macos.MacCodeSigner;
import com.install4j.certificates.macos.SignatureMode;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.app.splash.JavaConfig;
import com.app.splash.JavaRuntimeSettings;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.DigestOutputStream;
import java.util.List;
import java.util.Set;

import org.jdom.JDOMException;

public abstract class AbstractMacInstaller extends AbstractMediaBuilder {
    private final static String PLATFORM_DIR = "macos";
    private final static String ICON_FILE_NAME = "install.icns";
    /**
     * Set on the first GUI launcher, so the messages bundle is written once per builder even when
     * several GUI launchers are compiled.
     */
    private boolean installFileWritten = false;

    protected AbstractMacInstaller(ContentMediaConfig config, MediaFileBuilder2 buildContext) {
        super(config, buildContext);
    }

    @Override
    protected void beforeLauncherCompile(LauncherConfig launcherConfig) throws IOException {
        // Only GUI launchers write the messages bundle; console and installer modes leave the flag
        // untouched.
        if (launcherConfig.getLauncher().getExecutable().getExecutableMode() == ExecutableMode.GUI) {
            if (!installFileWritten) {
                installFileWritten = true;

                MacAppBundleWriter.writeMessagesBundle(new File(getOutputDir(), ".install4j"), getBuildContext().getConfig().getApplicationsSection().getLanguageConfig());
            }
        }
    }

    @Override
    protected File compressContent(ProgressRange archiveSink, File outputDir, Set genericEntries) throws InterruptedException, IOException, BuildException2 {
        // Staging directory for the bundle skeleton; the mkdir result is ignored, so an existing
        // directory is reused.
        File bundleDir = new File(getBuildContext().getTempSetDir(), "bundleTempInst");
        bundleDir.mkdir();

        LauncherConfig launcherConfig = createInstallerConfig();

        ExecutableConfig launcherConfiguration = launcherConfig.getExecutableConfig().getExecutable();

        // Assumes the media file's JRE source is a JreSettings; any other type throws
        // ClassCastException here.
        JreSettings jreConfig = (JreSettings) getMediaFile().getJreSource();
        if (jreConfig.isBundled() && jreConfig.hasIncludedJre()) {
            // Only a download bundle sets the launcher's JRE location, to the trimmed URL. Both
            // bundle types then have the included JRE inspected.
            if (jreConfig.getBundleType() == JreSettings.TYPE_DOWNLOAD) {
                launcherConfiguration.setJreLocation(jreConfig.getJreURL(true).trim());
            }

            inspectJreBundle(getBuildContext().resolveFile(jreConfig.getIncludedJre(true)), launcherConfiguration);
        }

        // Stays empty unless the JRE source is an AppleJreSettings.
        String vmVendor = "";
        if (jreConfig instanceof AppleJreSettings) {
            vmVendor = ((AppleJreSettings)jreConfig).getRequiredVmIdPrefix();
        }

        // The bundle is named from the sanitized short name. The 32-bit flag is true only for
        // JreBitType.ONLY_32, and the launcher kind is APPLE or ORACLE_INSTALLER depending on the
        // JRE source.
        final MacAppBundleWriter appBundleWriter = new MacAppBundleWriter(sanitizeFileName(getBuildContext().getConfig().getApplicationsSection().getShortName(true)), true, vmVendor, launcherConfig, getBuildContext(), getMediaFile().getJreBitType() == JreBitType.ONLY_32, ((AppleJreOption)jreConfig).isAppleJre() ? MacLauncherKind.APPLE : MacLauncherKind.ORACLE_INSTALLER);
        appBundleWriter.generate(bundleDir, outputDir);

        File gzipDir = new File(outputDir, ".install4j");
        gzipDir.mkdir();
        // Copies the runtime jar into the payload's ".install4j" directory as i4jruntime.jar,
        // before signing, so it falls inside the sealed output tree.
        IoUtil.copyFile(getRuntimeJarFile(), new File(gzipDir, "i4jruntime.jar"));

        // A null signer means the image is built unsigned and this whole block is skipped.
        final CertificateSource certificate = getBuildContext().getSigner(KeystorePlatform.MACOS);
        if (certificate != null) {
            try {
                getLog().onMessage("Signing installer", false);
                MacCodeSigner signer = new MacCodeSigner((Pkcs12CertificateSource) certificate, MacBundleUtils.getCertsDir());

                // The bundle's executable, the launcher file, is signed once, after the resource
                // seal, Info.plist and entitlements are set on the signer.
                CodeResources barFileSigner = MacBundleUtils.createCodeResources(appBundleWriter);
                // The whole output directory is sealed under "Resources/app" as it stands here, so
                // all payload files must already be in place.
                barFileSigner.addDirectory(outputDir, "Resources/app", SignatureMode.BOTH);
                signer.setResourceDir(barFileSigner.write());
                signer.setInfoPlist(new File(appBundleWriter.getContentsDir(), "Info.plist"));
                String entitlementsPath = launcherConfig.getMacEntitlementsFile(true);
                // Entitlements are set only for a non-blank path; a path of spaces counts as
                // absent.
                if (entitlementsPath != null && entitlementsPath.trim().length() > 0) {
                    signer.setEntitlements(FileUtils.resolveFile(entitlementsPath, launcherConfig));
                }
                signer.sign(appBundleWriter.getLauncherFile());
            } catch (CertificateSourceException signingException) {
                // Signing and XML failures are both rethrown as BuildException2, which aborts the
                // media build before any image is written.
                throw new BuildException2(signingException);
            } catch (JDOMException e) {
                throw new BuildException2(e);
            }
        }
        // The image is written to the temp set directory, named from the media file pattern plus
        // ".dmg".
        File resultFile = new File(getBuildContext().getTempSetDir(), getMediaFilePattern() + ".dmg");
        final DigestOutputStream dmgOutputStream = new DigestOutputStream(new FileOutputStream(resultFile), digest);
        try {
        // With MD5 sums off the digest is switched off, but bytes are still written to the file.
        dmgOutputStream.on(getProject().getApplicationsSection().isCreateMd5Sums());
        IsoImageWriter archive = new IsoImageWriter(dmgOutputStream, getProject().getApplicationsSection().getApplicationName(true), getBuildContext(), getLog(), archiveSink);
        // Every entry gets mode 0755 from this provider.
        FileRanker rootRanker = new MacFileModeProvider(this);
        // The bundle skeleton goes at the image root, every entry ranked 0755, with '/' as the
        // separator.
        FileTreeWalker.walk(archive, bundleDir, "", true, rootRanker, getBuildContext(), '/');
        // The bundle directory entry is added before its contents, so it exists in the image with
        // mode 0755.
        archive.addEntry(new FileEntry(appBundleWriter.getResourcesAppRelativePath(), 0755, outputDir ));
        // The payload is walked under the resources-app path, after its directory entry, using the
        // same mode provider.
        FileTreeWalker.walk(archive, outputDir, appBundleWriter.getResourcesAppRelativePath(), true, rootRanker, getBuildContext(), '/');
        // The image is finished inside the try; the finally still closes the file stream if the
        // walk or finish fails.
        archive.finish();
        } finally {
            dmgOutputStream.close();
        }
        return resultFile;
    }

    /**
     * Builds the installer's launcher in INSTALLER mode with working directory ".". It gets the
     * installer main class, VM parameters from buildShrinkerConfig, the install application's
     * arguments, the user classpath, the entitlements path and an icns icon path.
     */
    private LauncherConfig createInstallerConfig() {
        LauncherConfig installerLauncher = new LauncherConfig(getProject());
        JavaRuntimeSettings installerConfig = installerLauncher.getExecutableConfig();
        installerConfig.getExecutable().setExecutableMode(ExecutableMode.INSTALLER);
        installerConfig.getExecutable().setWorkingDirectory(".");
        JavaConfig javaConfig = installerConfig.getJava();
        javaConfig.setMainClass("com.install4j.runtime.installer.Installer");
        javaConfig.setVmParameters(buildShrinkerConfig());
        javaConfig.setArguments(getInstallerApplication().getArguments());
        addUserClasspath(javaConfig, false);

        File runtimeDir = Install4JApplication.getInstance().getResourceDir();

        ApplicationConfig appConfig = getBuildContext().getConfig().getInstallerSection().getApplicationByType(ApplicationType.INSTALL);
        // Despite its name, this holds the install application's qualified entitlements path,
        // which is set on the launcher even when null or empty.
        String iconFile = appConfig.getQualifiedMacEntitlementsFile(true);
        installerLauncher.setMacEntitlementsFile(iconFile);
        // The entitlements flag is set only for a non-empty file name, as for the uninstaller; null or "" leaves it
        // unchanged.
        if (iconFile != null && iconFile.length() > 0)
            installerLauncher.setAddMacEntitlements(true);
        File iconFileObj;
        // Falls back to the default icon under the resource dir's "macos" folder when the custom
        // icon is off or its path is blank after trimming; for example, custom icon on with path "
        // " still gives install.icns.
        if (!((Application)appConfig.getBean()).isUseCustomIcon() || appConfig.getQualifiedCustomIcnsFile(true).trim().length() == 0)
            iconFileObj = new File(new File(runtimeDir, PLATFORM_DIR), ICON_FILE_NAME);
        else
            iconFileObj = FileUtils.resolveFile(appConfig.getQualifiedCustomIcnsFile(true), appConfig);
        installerLauncher.setIcnsFile(iconFileObj.getAbsolutePath());

        return installerLauncher;
    }

    @Override
    public String getFileSuffix() {
        return "macos";
    }

    @Override
    protected void prepareOutputDir(File outputTreeDir) throws IOException {
        // Copies the "macos/install4j" resource into the output tree under its own name,
        // install4j, before the superclass prepares the tree.
        File dmgCreatorDir = new File(Install4JApplication.getInstance().getResourceDir(), "macos/install4j");
        IoUtil.copyFile(dmgCreatorDir, new File(outputTreeDir, dmgCreatorDir.getName()));
        super.prepareOutputDir(outputTreeDir);
    }

    @Override
    protected boolean isCopyRequired(boolean recompile) {
        // Without a recompile no copy is needed; with one, the superclass decides.
        return recompile ? super.isCopyRequired(true) : false;
    }

    @Override
    protected void collectExtraFiles(List files) {
        super.collectExtraFiles(files);
        // Adds "-d32" to the extra files list only for 32-bit-only media.
        if (getMediaFile().getJreBitType() == JreBitType.ONLY_32)
            files.add("-d32");
    }
}
