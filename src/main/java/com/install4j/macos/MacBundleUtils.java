/*
 * Static helpers shared by the macOS media builders. buildLauncher branches on launcher mode. GUI
 * launchers become app bundles through createLauncher and are then signed by signFile. Other modes
 * become Unix shell scripts copied into the dist directory, registered with their Unix mode in the
 * builder's properties map and optionally signed through signFileEntry; console launchers also get
 * a ".command" wrapper. createCodeResources builds the resource seal that signFile and the other
 * builders pass to the signer.
 */
package com.install4j.macos;

import com.welneria.framework.io.IoUtil;
import com.welneria.framework.io.UnixPrintWriter;
import com.install4j.Install4JApplication;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.media.LauncherCompiler;
import com.install4j.archive2.InstallerPaths;
import com.install4j.script2.UnixLauncherScript;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.files.FileEntry;
import com.install4j.config.jre.AppleJreSettings;
import com.install4j.config.jre.AppleJreOption;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.JreBitType;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.install4j.certificates.CertificateSource;
import com.install4j.certificates.Pkcs12CertificateSource;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.macos.CodeResources;
import com.install4j.certificates.macos.MacCodeSigner;
import com.install4j.certificates.macos.SignatureMode;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.app.splash.SplashSettings;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.jdom.JDOMException;

class MacBundleUtils {
    public final static String PLATFORM_NAME = "macos";
    private final static String CERTS_DIR = "certs";

    /**
     * Copies the splash screen bitmap, when the splash is shown, into bundleDir under its resolved
     * name; otherwise nothing is copied and no directory is created.
     */
    public static void copyCertificate(LauncherConfig launcherConfig, File bundleDir) throws IOException {
        final SplashSettings startupImageConfig = launcherConfig.getLauncher().getSplashScreen();
        if (startupImageConfig.getShow()) {
            File certFile = FileUtils.resolveFile(startupImageConfig.resolveBitmapPath(true), startupImageConfig);
            bundleDir.mkdirs();
            IoUtil.copyFile(certFile, new File(bundleDir, startupImageConfig.getResolvedBitmapName()));
        }
    }

    /**
     * Returns the vmoptions files to ship. The set is empty for GUI bundles and holds one file for
     * script launchers only when handleVmOptionsFile returns true.
     */
    public static Collection buildLauncher(LauncherConfig launcherConfig, LauncherCompiler main, CertificateSource certificate, boolean signEmbedded) throws BuildException2 {
        Collection vmOptionsFiles = Collections.emptySet();
        ExecutableConfig launcherConfiguration = launcherConfig.getLauncher().getExecutable();
        MediaFileBuilder2 buildContext = main.getBuildContext();
        InstallerMediaConfig config = main.getMediaFile();

        // This is the builder's own map; each FileEntry put here is keyed by a path relative to
        // the dist directory.
        final Map properties = main.getProperties();
        try {
            File outputDir = buildContext.getDistDir();
            // The launcher's absolute path in the dist directory; its vmoptions file sits beside
            // it with ".vmoptions" appended, for example "bin/app" gives "bin/app.vmoptions".
            File launcherFile = new File(outputDir, InstallerPaths.getEntryPath(launcherConfig, buildContext)).getAbsoluteFile();
            File vmOptionsFile = new File(launcherFile.getPath() + ".vmoptions");

            if (launcherConfiguration.getExecutableMode() == ExecutableMode.GUI) {
                String vmVendor = "";
                if (config.getJreSource() instanceof AppleJreSettings) {
                    vmVendor = ((AppleJreSettings)config.getJreSource()).getRequiredVmIdPrefix();
                }

                // Assumes the JRE source implements AppleJreOption, otherwise ClassCastException.
                MacLauncherKind launcherKind = ((AppleJreOption)config.getJreSource()).isAppleJre() ? MacLauncherKind.APPLE : MacLauncherKind.ORACLE_LAUNCHER;

                String productId = launcherConfiguration.getName(true);
                // createHiddenDir is false, so the bundle is generated into the launcher's own
                // entry directory.
                MacAppBundleWriter bundleWriter = MacBundleUtils.createLauncher(productId, launcherConfig, buildContext, outputDir, false, config.getJreBitType() == JreBitType.ONLY_32, vmVendor, launcherKind);

                signFile(bundleWriter, certificate);
                // Apple launchers keep their vmoptions file unadapted.
                if (launcherKind != MacLauncherKind.APPLE) {
                    buildContext.adaptVmOptionsFile(vmOptionsFile, false);
                }
            } else {
                UnixLauncherScript generator = new UnixLauncherScript(config, buildContext.getConfig(), buildContext);
                File generatedCode = generator.writeScript(launcherConfig, buildContext.getTempSetDir());
                launcherFile.getParentFile().mkdirs();
                IoUtil.copyFile(generatedCode, launcherFile);
                if (buildContext.handleVmOptionsFile(launcherConfig, vmOptionsFile, false))
                    vmOptionsFiles = Collections.singleton(vmOptionsFile);

                FileEntry addedEntryConfig = new FileEntry(buildContext.getConfig(), launcherConfig.getUnixMode());
                // Records the script's Unix mode under its path relative to the dist directory.
                properties.put(InstallerPaths.getRelativePath(launcherFile, outputDir), addedEntryConfig);
                if (certificate != null) {
                    buildContext.getListener().onMessage("Signing launcher", false);
                    signFileEntry(certificate, signEmbedded, launcherFile, launcherConfig, addedEntryConfig);
                }
                if (launcherConfiguration.getExecutableMode() == ExecutableMode.CONSOLE) {
                    File commandFile = new File(launcherFile.getAbsolutePath() + ".command");

                    // The wrapper changes to its own directory and then runs the launcher by file
                    // name.
                    UnixPrintWriter commandWriter = new UnixPrintWriter(new FileWriter(commandFile));
                    commandWriter.println("cd \"`dirname \"$0\"`\"");
                    commandWriter.println("./" + launcherFile.getName());
                    commandWriter.close();

                    FileEntry commandConfig = new FileEntry(buildContext.getConfig(), launcherConfig.getUnixMode());
                    properties.put(InstallerPaths.getRelativePath(commandFile, outputDir), commandConfig);
                    // Called without a null check because signFileEntry itself does nothing for a
                    // null certificate.
                    signFileEntry(certificate, signEmbedded, commandFile, launcherConfig, commandConfig);
                }
            }
        } catch (IOException e) {
            throw new BuildException2(e);
        } catch (CertificateSourceException signingException) {
            throw new BuildException2(signingException);
        }

        return vmOptionsFiles;
    }

    /**
     * With signEmbedded, the signer writes an AppleDouble signature for the file. Otherwise the
     * signature entries are built and stored as file overrides on entryConfig.
     */
    private static void signFileEntry(CertificateSource certificate, boolean signEmbedded, File launcherFile, LauncherConfig launcherConfig, FileEntry entryConfig) throws CertificateSourceException, IOException {
        if (certificate != null) {
            MacCodeSigner signer = new MacCodeSigner((Pkcs12CertificateSource) certificate, getCertsDir());
            String entitlementsPath = launcherConfig.getMacEntitlementsFile(true);
            if (entitlementsPath != null && entitlementsPath.trim().length() > 0) {
                signer.setEntitlements(FileUtils.resolveFile(entitlementsPath, launcherConfig));
            }
            if (signEmbedded) {
                signer.writeAppleDouble(launcherFile, false);
            } else {
                entryConfig.setFileOverrides(signer.buildSignatureEntries(launcherFile));
            }
        }
    }

    /**
     * Signs a written bundle. Order: resource seal, Info.plist, entitlements, then the executable,
     * the launcher file. Does nothing when the certificate is null.
     */
    public static void signFile(MacAppBundleWriter launcher, CertificateSource certificate) throws BuildException2 {
        try {
            if (certificate != null) {
                launcher.getContext().getListener().onMessage("Signing launcher", false);
                MacCodeSigner signer = new MacCodeSigner((Pkcs12CertificateSource) certificate, getCertsDir());
                CodeResources codeResources = createCodeResources(launcher);
                signer.setResourceDir(codeResources.write());
                signer.setInfoPlist(new File(launcher.getContentsDir(), "Info.plist"));
                String entitlementsPath = launcher.getEntry().getMacEntitlementsFile(true);
                if (entitlementsPath != null && entitlementsPath.trim().length() > 0) {
                    signer.setEntitlements(FileUtils.resolveFile(entitlementsPath, launcher.getEntry()));
                }
                signer.sign(launcher.getLauncherFile());
            }
        } catch (IOException e) {
            throw new BuildException2(e);
        } catch (CertificateSourceException signingException) {
            throw new BuildException2(signingException);
        } catch (JDOMException e) {
            throw new BuildException2(e);
        }
    }

    /**
     * With createHiddenDir, the bundle is generated directly in bundleDir and ".install4j" sits
     * under its resources-app path. Without it, the bundle goes into a newly created entry
     * directory and ".install4j" sits directly under bundleDir. The splash bitmap is then copied
     * there.
     */
    public static MacAppBundleWriter createLauncher(String exeName, LauncherConfig launcherConfig, MediaFileBuilder2 buildContext, File bundleDir, boolean createHiddenDir, boolean only32, String vmVendor, MacLauncherKind launcherKind) throws IOException, BuildException2 {
        final MacAppBundleWriter launcher = new MacAppBundleWriter(exeName, createHiddenDir, vmVendor, launcherConfig, buildContext, only32, launcherKind);
        File dmgLauncherDir = bundleDir;
        if (!createHiddenDir)
            dmgLauncherDir = InstallerPaths.createEntryDirectory(launcherConfig, buildContext, bundleDir);
        launcher.generate(dmgLauncherDir, buildContext.getDistDir());

        File installDir;
        if (createHiddenDir)
            installDir = new File(bundleDir, launcher.getResourcesAppRelativePath() + "/" + ".install4j");
        else
            installDir = new File(bundleDir, ".install4j");
        copyCertificate(launcherConfig, installDir);
        return launcher;
    }

    /**
     * Copies a custom icns file when enabled and non-blank; otherwise copies the default icon as
     * "app.icns" under ".install4j/icons".
     */
    static void copyIcon(ApplicationConfig appConfig, MediaFileBuilder2 buildContext, File installDir) throws IOException {
        File iconFile;
        File iconCopyFile;
        final CustomApplication application = (CustomApplication) appConfig.getBean();
        File iconsDir = new File(installDir, ".install4j/icons");
        if (application.isUseCustomIcon() && appConfig.getQualifiedCustomIcnsFile(true).trim().length() > 0) {
            iconFile = FileUtils.resolveFile(appConfig.getQualifiedCustomIcnsFile(true), appConfig);
            // Target is icons/<executable dir>/<executable name>.icns, canonicalized. For
            // directory "bin" and name "MyApp" this gives ".install4j/icons/bin/MyApp.icns" under
            // installDir.
            iconCopyFile = new File(iconsDir, new File(application.getUsedExecutableDirectory(), application.getExecutableName() + ".icns").getPath()).getCanonicalFile();
        } else {
            iconFile = MacAppBundleWriter.getDefaultIconFile();
            iconCopyFile = new File(iconsDir, "app.icns");
        }
        iconCopyFile.getParentFile().mkdirs();
        IoUtil.copyFile(iconFile, iconCopyFile);
    }

    static File getCertsDir() {
        return new File(new File(Install4JApplication.getInstance().getResourceDir(), PLATFORM_NAME), CERTS_DIR);
    }

    /**
     * The seal is rooted at the Contents directory. Everything under Contents/Resources is sealed
     * in BOTH mode, and Contents/vmoptions.txt is added in V2 mode only when it exists as a file.
     */
    static CodeResources createCodeResources(MacAppBundleWriter launcher) throws IOException {
        final File resourcesDir = new File(launcher.getContentsDir(), "Resources");
        CodeResources codeResources = new CodeResources(launcher.getContentsDir());
        codeResources.addDirectory(resourcesDir, "Resources", SignatureMode.BOTH);
        final File vmOptions = new File(launcher.getContentsDir(), "vmoptions.txt");
        if (vmOptions.isFile()) {
            codeResources.addFile(vmOptions, "vmoptions.txt", SignatureMode.V2);
        }
        return codeResources;
    }
}
