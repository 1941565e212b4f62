/*
 * Builds a single-bundle macOS archive as a gzipped tar. buildLauncher generates the app bundle
 * into a temp "singleBundle" directory and keeps the bundle writer and launcher config in fields.
 * addContentFiles adds the runtime resource directory and walks that temp directory into the
 * archive. When a macOS signer exists, finish seals the archive entries under the bundle's
 * Contents path, signs the launcher and adds _CodeSignature entries before the superclass
 * finishes. launcher and installerConfig stay null until buildLauncher runs, so getRootPrefix,
 * isCompilable and finish depend on it running first.
 */
package com.install4j.macos;

import com.welneria.framework.util.ProgressRange;
import com.install4j.Install4JApplication;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.ArchiveSink;
import com.install4j.archive.AbstractArchiveWriter;
import com.install4j.archive.SymlinkEntry;
import com.install4j.archive.EntryListener;
import com.install4j.archive.FileEntry;
import com.install4j.archive.tar.TarArchiveWriter;
import com.install4j.media.MediaFileBuilder;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.FileTreeWalker;
import com.install4j.archive2.Messages2;
import com.install4j.archive2.KeystorePlatform;
import com.install4j.export.config.AbstractConfigExporter;
import com.install4j.export.config.AppBundleSpec;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.jre.AppleJreSettings;
import com.install4j.config.jre.AppleJreOption;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.JreBitType;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.certificates.CertificateSource;
import com.install4j.certificates.Pkcs12CertificateSource;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.macos.CodeResources;
import com.install4j.certificates.macos.MacCodeSigner;
import com.install4j.certificates.macos.SignatureMode;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

import org.jdom.JDOMException;

public class MacSingleBundleArchive extends MediaFileBuilder {
    private MacAppBundleWriter launcher;
    private LauncherConfig installerConfig;
    private File singleBundleDir;

    public MacSingleBundleArchive(InstallerMediaConfig config, MediaFileBuilder2 buildContext) {
        super(config, buildContext, '/');
        singleBundleDir = new File(buildContext.getTempSetDir(), "singleBundle");
        // Installer type 2 only produces warnings; the build still continues.
        if (buildContext.getConfig().getInstallerSection().getInstallerType() == 2) {
            buildContext.getListener().onMessage(Messages2.decorateHeading("[WARNING] Mac OS X single bundle media files cannot be used for add-on installers."), false);
            buildContext.getListener().onMessage(Messages2.decorateHeading("Please use a Mac OS X folder installer for creating add-on installers for both single bundle and folder targets."), false);
        }
    }

    @Override
    protected ArchiveSink createArchive(OutputStream baos, ProgressRange archiveContent) throws IOException {
        // The tar writer writes through gzip, which writes through a buffer into the given stream.
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(baos));
        return new TarArchiveWriter(gzipOutputStream, archiveContent, getBuildContext(), getLog());
    }

    @Override
    protected void finish() throws IOException, BuildException2, InterruptedException {
        // The content archive is cast to read back the entries already added, which form the
        // seal's input.
        AbstractArchiveWriter archive = (AbstractArchiveWriter)buildShrinkerConfig();
        MediaFileBuilder2 buildContext = getBuildContext();
        CertificateSource certificate = buildContext.getSigner(KeystorePlatform.MACOS);
        if (certificate != null) {
            // Entry names under the bundle start with this prefix. With "X.app/Contents" it is
            // "X.app/Contents/", and it is stripped to get paths relative to Contents.
            String prefix = launcher.getContentsRelativePath() + "/";

            buildContext.getListener().onMessage("Signing launcher", false);
            try {
                MacCodeSigner signer = new MacCodeSigner((Pkcs12CertificateSource) certificate, MacBundleUtils.getCertsDir());
                String entitlementsPath = installerConfig.getMacEntitlementsFile(true);
                if (entitlementsPath != null && entitlementsPath.trim().length() > 0) {
                    signer.setEntitlements(FileUtils.resolveFile(entitlementsPath, installerConfig));
                }
                CodeResources codeResources = new CodeResources(launcher.getContentsDir());
                // Regular files under the Resources prefix are sealed in BOTH mode and the
                // vmoptions.txt entry in V2 mode; other files are skipped. For example,
                // "X.app/Contents/Resources/app/a.jar" is sealed as "Resources/app/a.jar".
                for (ArchiveEntry entry : (Collection<ArchiveEntry>)archive.getEntries()) {
                    if (entry instanceof FileEntry) {
                        FileEntry fileEntry = (FileEntry)entry;
                        // Skips entries whose source is not a regular file, such as directories.
                        if (fileEntry.getFile().isFile()) {
                            if (entry.getName().startsWith(prefix + "Resources")) {
                                codeResources.addFile(fileEntry.getFile(), fileEntry.getName().substring(prefix.length()), SignatureMode.BOTH);
                            } else if (entry.getName().equals(prefix + "vmoptions.txt")) {
                                codeResources.addFile(fileEntry.getFile(), "vmoptions.txt", SignatureMode.V2);
                            }
                        }
                    } else if (entry instanceof SymlinkEntry) {
                        SymlinkEntry jarEntry = (SymlinkEntry)entry;
                        if (jarEntry.getName().startsWith(prefix)) {
                            codeResources.putSymlink(jarEntry.getName().substring(prefix.length()), jarEntry.getLinkTarget());
                        }
                    }
                }
                // The seal is written before signing because the signer takes its file.
                File codeResourcesFile = codeResources.write();
                signer.setResourceDir(codeResourcesFile);
                signer.setInfoPlist(new File(launcher.getContentsDir(), "Info.plist"));
                signer.sign(launcher.getLauncherFile());
                // The signature directory (0755) and its CodeResources file (0644) are added after
                // signing, each with a matching string mode in the properties map.
                archive.addEntry(new FileEntry(prefix + "_CodeSignature", 0755, codeResourcesFile.getParentFile()));
                getProperties().put(prefix + "_CodeSignature", new com.install4j.config.files.FileEntry(buildContext.getConfig(), "755"));
                archive.addEntry(new FileEntry(prefix + "_CodeSignature/CodeResources", 0644, codeResourcesFile));
                getProperties().put(prefix + "_CodeSignature/CodeResources", new com.install4j.config.files.FileEntry(buildContext.getConfig(), "644"));
            } catch (CertificateSourceException signingException) {
                throw new BuildException2(signingException);
            } catch (JDOMException e) {
                throw new BuildException2(e);
            }
        }
        // Runs last so the signature entries added above are part of the finished archive.
        super.finish();
    }

    @Override
    protected String getFileName() {
        return getMediaFilePattern() + ".tgz";
    }

    @Override
    protected void addContentFiles() throws BuildException2, IOException, InterruptedException {
        File runtimeDir = Install4JApplication.getInstance().getResourceDir();
        File installDir = new File(runtimeDir, "macos/install4j");
        buildShrinkerConfig().addEntry(new FileEntry(resolvePath(".install4j/" + installDir.getName()), 0755, installDir));
        FileTreeWalker.walk(buildShrinkerConfig(), singleBundleDir, "", true, getChecksums(), getBuildContext(), '/');
    }

    @Override
    protected Collection buildLauncher(LauncherConfig launcherConfig, ProgressRange language) throws BuildException2, InterruptedException, IOException {
        singleBundleDir.mkdirs();

        installerConfig = launcherConfig;
        String vmVendor = "";
        if (getMediaFile().getJreSource() instanceof AppleJreSettings) {
            vmVendor = ((AppleJreSettings)getMediaFile().getJreSource()).getRequiredVmIdPrefix();
        }
        // The bundle is named by getIconFileName and created with the hidden-directory layout, so
        // ".install4j" lies inside the bundle's resources-app path.
        launcher = MacBundleUtils.createLauncher(getIconFileName(), launcherConfig, getBuildContext(), singleBundleDir, true, getMediaFile().getJreBitType() == JreBitType.ONLY_32, vmVendor, ((AppleJreOption)getMediaFile().getJreSource()).isAppleJre() ? MacLauncherKind.APPLE : MacLauncherKind.ORACLE_LAUNCHER);

        return Collections.emptySet();
    }

    /**
     * Derives the bundle name from the application name. ':' becomes a space, and '\' and '/'
     * become '-', so "A/B: C" gives "A-B  C".
     */
    private String getIconFileName() {
        String icnsFile = getBuildContext().getConfig().getApplicationsSection().getApplicationName(true);
        icnsFile = icnsFile.replace(':', ' ').replace('\\', '-').replace('/', '-');
        return icnsFile;
    }

    @Override
    public String getFileSuffix() {
        return "macos";
    }

    @Override
    protected AbstractConfigExporter getBuildConfig() throws BuildException2 {
        return new AppBundleSpec(this);
    }

    @Override
    protected EntryListener createLogger() throws BuildException2 {
        // The packed-jar check is installed only when a macOS signer exists.
        if (getBuildContext().getSigner(KeystorePlatform.MACOS) != null)
            return new PackedJarValidator(this);
        return super.createLogger();
    }

    @Override
    protected String getJreDirPath() {
        // The JRE goes inside the bundle, e.g. "<name>.app/Contents/Resources/jre.bundle/".
        return getAppContentsPath() + "Resources/jre.bundle/";
    }

    @Override
    protected String getSupportDirPath() throws BuildException2 {
        // Unsigned builds use the Contents path as the support directory; signed builds get null.
        return getBuildContext().getSigner(KeystorePlatform.MACOS) == null ? getAppContentsPath() : null;
    }

    private String getAppContentsPath() {
        return getIconFileName() + ".app/Contents/";
    }

    @Override
    protected String getRootPrefix() {
        // Adds a trailing slash only when the resources-app path lacks one.
        return launcher.getResourcesAppRelativePath() + (launcher.getResourcesAppRelativePath().endsWith("/") ? "" : "/");
    }

    @Override
    protected boolean isCompilable(ApplicationConfig appConfig) throws IOException {
        // Copies the icon into the bundle and returns false, so no separate launcher is compiled
        // for this application.
        MacBundleUtils.copyIcon(appConfig, getBuildContext(), new File(singleBundleDir, launcher.getResourcesAppRelativePath()));
        return false;
    }
}
