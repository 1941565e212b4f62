/*
 * Produces Windows launcher executables for media files and the runtime files that ship with them.
 * createLauncherFiles prepares the launcher's project settings and builds the exe through a
 * WindowsLauncherBuilder in a per-launcher temp directory. It then calls finishExecutable, which
 * runs the optional external post-processor and afterwards signs the result when a Windows signing
 * certificate is configured. The class holds no state; all settings come from the media config and
 * the shared MediaFileBuilder2 build context.
 */
package com.install4j.archive3;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.ExeBuilder;
import com.app.splash.ExecutableConfig;
import com.app.splash.Project;
import com.install4j.Install4JApplication;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.JreBitType;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.InstallerPaths;
import com.install4j.archive2.KeystorePlatform;
import com.install4j.archive2.Messages2;
import com.install4j.runtime.util.StreamConsumerThread;
import com.install4j.certificates.CertificateSource;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.DigestAlgorithm;
import com.install4j.codesigning.ExeSigner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

public class WindowsLauncher {

    private static final String WINDOWS_PLATFORM = "windows";
    private static final String WINDOWS_X64_PLATFORM = "windows-x64";
    private static final String UNINSTALLER_EXE = "i4jdel.exe";
    /**
     * Tokens in the post-processor command line that are replaced with the built exe path and with
     * a fresh output file path.
     */
    private static final String EXECUTABLE_PLACEHOLDER = "$EXECUTABLE";
    private static final String OUTFILE_PLACEHOLDER = "$OUTFILE";

    public static String getPlatformName(JreBitType jreBitType) {
        // Only ONLY_64 selects the x64 platform name; every other bit type maps to plain windows.
        return jreBitType == JreBitType.ONLY_64 ? WINDOWS_X64_PLATFORM : WINDOWS_PLATFORM;
    }

    public static boolean isWindowsPlatform(String jrePlatformName) {
        // Matches either name exactly; a null argument throws NullPointerException.
        return jrePlatformName.equals(WINDOWS_X64_PLATFORM) || jrePlatformName.equals(WINDOWS_PLATFORM);
    }

    /**
     * Returns exactly two entries from the application directory: the installer DLL and the
     * uninstaller exe.
     */
    public static MediaFileEntry[] getRuntimeFiles(boolean installInJre64Dir) {
        File f = Install4JApplication.getInstance().getAppDir();
        MediaFileEntry[] result = new MediaFileEntry[2];
        if (installInJre64Dir) {
            // The 64-bit DLL is stored under the 32-bit file's name, so the media holds the same
            // entry name either way.
            result[0] = new MediaFileEntry(new File(f, "i4jinst.dll.64"), "i4jinst.dll");
        } else {
            result[0] = new MediaFileEntry(new File(f, "i4jinst.dll"));
        }
        result[1] = new MediaFileEntry(new File(f, UNINSTALLER_EXE));
        return result;
    }

    public static Collection createLauncherFiles(com.install4j.config.fragment.LauncherConfig launcherConfig, ProgressRange progress, MediaFileBuilder2 builder, InstallerMediaConfig installerMediaConfig) throws BuildException2, InterruptedException, IOException {
        Project project = launcherConfig.getExecutableConfig();

        // The 64-bit flag follows the media's JRE bit type, and the base directory is the
        // distribution dir; both are set on the project before the builder is created and run.
        project.getExecutableConfig().setAmd64(installerMediaConfig.getJreBitType() == JreBitType.ONLY_64);
        project.getApplicationInfo().setBaseDirectory(builder.getDistDir().getPath());
        File dir = InstallerPaths.createEntryDirectory(launcherConfig, builder, builder.getDistDir());
        ExeBuilder exeBuilder = createExeBuilder(launcherConfig, progress, builder);
        // Each launcher gets its own temp dir named by its id, so several launchers do not share
        // working files.
        File tempDir = new File(builder.getTempSetDir(), "launcher" + launcherConfig.getId());
        File outFile = exeBuilder.build(dir.getAbsolutePath(), tempDir);
        
        // Post-processing and signing act on the built exe in place before the vmoptions file is
        // considered.
        finishExecutable(outFile, installerMediaConfig, builder);
        ExecutableConfig executableConfig = project.getExecutableConfig();
        File vmOptionsFile = new File(dir, executableConfig.getName(true) + ".vmoptions");
        
        // The vmoptions file sits next to the exe and is named after the executable. It is
        // returned only when the build context reports it handled the file; otherwise the
        // collection is empty.
        if (builder.handleVmOptionsFile(launcherConfig, vmOptionsFile, true)) {
            return Collections.singleton(vmOptionsFile);
        } else {
            return Collections.emptySet();
        }
    }

    private static ExeBuilder createExeBuilder(com.install4j.config.fragment.LauncherConfig fragmentLauncherConfig, ProgressRange progress, MediaFileBuilder2 builder) {
        ProgressListener progressListener = builder.getListener();
        // Without a range, the builder's own listener is used unscaled; with one, progress is
        // mapped into the range and only fine messages pass.
        if (progress != null) {
            progressListener = new ScaledProgressListener(builder.getListener(), progress, true);
        }
        return new WindowsLauncherBuilder(fragmentLauncherConfig, progressListener, builder.getDistDir());
    }
    
    private static void runPostProcessor(File outFile, InstallerMediaConfig installerMediaConfig, MediaFileBuilder2 builder) throws BuildException2, IOException {
        // The process's working directory is the folder holding the project config file, or null
        // when the config has no file, in which case Runtime.exec uses the current directory.
        File baseDir = builder.getConfig().getFile();
        File baseDirectory = null;
        if (baseDir != null) {
            baseDirectory = baseDir.getParentFile();
        }
        ProgressListener listener = builder.getListener();
        // Nothing runs if the post-processor is disabled or its command is blank after trimming.
        if (!installerMediaConfig.isRunPostProcessor()) {
            return;
        }
        String rawPostProcessor = installerMediaConfig.getPostProcessor(true).trim();
        if (rawPostProcessor.length() == 0) {
            return;
        }

        listener.onMessage("Running post-processor", false);
        List arguments = new ArrayList();
        // The command is split into separate arguments so each token can be substituted on its own
        // and passed to exec without a shell.
        HtmlUtils.splitArguments(arguments, rawPostProcessor);
        String executableName = outFile.getAbsolutePath();
        String signedExecutableName = outFile.getAbsolutePath();
        File outFileFile = null;
        boolean hasErrors = false;

        // Example: with outFile C:\out\app.exe, the argument "$EXECUTABLE" becomes C:\out\app.exe.
        // An argument containing $OUTFILE first causes a new signed*.exe temp file to be created
        // in the same folder, and that file's path replaces the token.
        for (ListIterator it = arguments.listIterator(); it.hasNext();) {
            String argument = (String) it.next();
            if (argument.contains(OUTFILE_PLACEHOLDER)) {
                outFileFile = File.createTempFile("signed", ".exe", outFile.getParentFile());
                signedExecutableName = outFileFile.getAbsolutePath();
            }
            // The backslash escapes the dollar sign for the regex, and quoteReplacement keeps
            // backslashes in Windows paths from being read as group references. Without $OUTFILE
            // the signed name stays equal to the exe path.
            it.set(argument.replaceAll("\\" + EXECUTABLE_PLACEHOLDER, Matcher.quoteReplacement(executableName))
                    .replaceAll("\\" + OUTFILE_PLACEHOLDER, Matcher.quoteReplacement(signedExecutableName)));
        }

        listener.onMessage("Post-processor command is " + Messages2.decorateDefault(HtmlUtils.joinArguments((String[]) arguments.toArray(new String[arguments.size()]))), true);

        boolean failOnError = installerMediaConfig.isFailOnPostProcessorError();
        String messagePrefix = failOnError ? "[ERROR] " : "[WARNING] ";
        try {
            Process process = Runtime.getRuntime().exec((String[]) arguments.toArray(new String[arguments.size()]), null, baseDirectory);
            StringBuffer errorOutput = new StringBuffer();
            StreamConsumerThread.consumeOutput(process, errorOutput, false);
            try {
                int res = process.waitFor();
                if (res != 0) {
                    listener.onMessage(Messages2.decorateHeading(messagePrefix + "Post-processor returned " + res), false);
                    hasErrors = true;
                }
            } catch (InterruptedException e) {
                hasErrors = true;
                process.destroy();
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
            if (errorOutput.length() > 0) {
                // The collected output is logged as a fine message, unless the run failed and
                // failures are fatal, in which case it is logged as a normal message.
                listener.onMessage(errorOutput.toString(), !failOnError || !hasErrors);
            }
        } catch (IOException e) {
            listener.onMessage(Messages2.decorateHeading(messagePrefix + "Could not run post-processor: " + e.getMessage()), false);
            hasErrors = true;
        }

        // On success the original exe is replaced by the post-processor's output file: the
        // original is deleted to make room for the rename, and either step failing throws
        // IOException.
        if (!hasErrors && outFileFile != null) {
            boolean success = outFile.delete();
            if (!success) {
                throw new IOException("could not delete " + outFile);
            }
            success = outFileFile.renameTo(outFile);
            if (!success) {
                throw new IOException("could not rename " + outFileFile + " to " + outFile);
            }
        }
        // After a failure the unused output file is removed. The build only aborts when the config
        // says post-processor errors are fatal; otherwise the logged warnings stand.
        if (hasErrors && outFileFile != null) {
            outFileFile.delete();
        }
        if (hasErrors && failOnError) {
            throw new BuildException2("Post-processor failed");
        }
    }


    public static void finishExecutable(File outFile, InstallerMediaConfig installerMediaConfig, MediaFileBuilder2 builder) throws BuildException2, IOException {
        // Signing follows the post-processor, so the signature is applied to the file the
        // post-processor left behind.
        runPostProcessor(outFile, installerMediaConfig, builder);

        // A null certificate source means no Windows signing is configured, and the exe stays
        // unsigned.
        CertificateSource signingCertificate = builder.getSigner(KeystorePlatform.WINDOWS);
        if (signingCertificate != null) {
            builder.getListener().onMessage("Signing executable", false);
            try {
                // System properties can override the timestamp URL, the commercial flag and the
                // digest algorithm. The digest defaults to SHA-2.
                String timestampUrl = System.getProperty("install4j.timestampUrl", "http://timestamp.verisign.com/scripts/timstamp.dll");
                boolean commercialSigning = Boolean.getBoolean("install4j.commercialSigning");
                DigestAlgorithm digestAlgorithm = DigestAlgorithm.fromDisplayName(System.getProperty("install4j.winDigest", "SHA-2"));
                ExeSigner signer = new ExeSigner(signingCertificate, digestAlgorithm, timestampUrl, commercialSigning, !Install4JApplication.getInstance().isRestrictedMode() ? 1 : 3);
                signer.signFile(outFile);
            } catch (CertificateSourceException e) {
                // Certificate errors are wrapped so that callers deal with a single build
                // exception type.
                throw new BuildException2(e);
            }
        }
    }

}
