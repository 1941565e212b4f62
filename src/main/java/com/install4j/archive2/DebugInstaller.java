/*
 * Builds a runnable debug copy of an installer in a directory picked from a system property or,
 * for debug builds, an output subdirectory. createDebugInstaller is the only entry point: it
 * copies the archive, the runtime jar and the given media files there, then writes installer and
 * uninstaller launch scripts from templates in the application directory. Each script gets the VM
 * parameters and arguments of the matching application bean substituted in. Line endings or the
 * execute bit are then adjusted for the script format and the build host. For the Windows format
 * it also copies the native library files.
 */
package com.install4j.archive2;

import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.SystemInfo;
import com.melmedor.ProgressListener;
import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationType;
import com.install4j.media.FileEntry;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.installer.platform.unix.Execution;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"HardCodedStringLiteral"})
public class DebugInstaller {
    // Name of the system property that is read as a fallback when the first copy-directory
    // property is unset.
    public static final String copyProperty = "install4j.copy";

    private static final String DEBUG_INSTALLER_PREFIX = "debug_installer";
    private static final String DEBUG_UNINSTALLER_PREFIX = "debug_uninstaller";

    private static final Pattern VM_PARAMETERS_PATTERN = Pattern.compile("@VM_PARAMETERS@");
    private static final Pattern ARGUMENTS_PATTERN = Pattern.compile("@ARGUMENTS@");

    public static void createDebugInstaller(MediaFileBuilder2 fileBuilder, String targetBase, List files,
                                            File targetArchive, String prefixArguments, ProjectConfig2 configuration,
                                            boolean windowsFormat) throws IOException {
        Install4JApplication application = Install4JApplication.getInstance();

        ProgressListener listener = fileBuilder.getListener();
        // The first property takes precedence; copyProperty is consulted only when it is null.
        String targetDirString = System.getProperty("install4j.cptemp");
        if (targetDirString == null) {
            targetDirString = System.getProperty(copyProperty);
        }
        // A default directory is derived only when neither property is set and the build is a
        // debug build; otherwise a null here means nothing is copied.
        if (targetDirString == null && fileBuilder.getBuildOptions().isDebugBuild()) {
            // Strips the last extension from the base name, e.g. "setup.exe" becomes "debug_setup"
            // under the output dir; a name without a dot is used unchanged.
            int ix = targetBase.lastIndexOf('.');
            if (ix > -1) {
                targetBase = targetBase.substring(0, ix);
            }
            File targetDirFile = new File(fileBuilder.getOutputDir(), "debug_" + targetBase).getCanonicalFile();
            targetDirString = targetDirFile.getAbsolutePath();
            listener.onMessage("Deleting files in existing debug directory " + Messages2.decorateBold(targetDirString), true);
            // The existing directory and its "user" subdirectory are both passed to deleteFiles
            // before the fresh copy is made.
            IoUtil.deleteFiles(targetDirFile);
            File userFile = new File(targetDirFile, "user");
            IoUtil.deleteFiles(userFile);
        }
        if (targetDirString != null) {
            File targetDir = new File(targetDirString);
            listener.onMessage("", false);
            if (fileBuilder.getConfig().getApplicationsSection().isPack200Compression() && !fileBuilder.getBuildOptions().isCompressionDisabled()) {
                fileBuilder.getListener().onMessage(Messages2.decorateHeading("[WARNING] Pack 200 will not be applied to all files when building debug installers."), false);
            }
            listener.onMessage("Copying debug installer to " + Messages2.decorateBold(targetDir.getPath()), false);
            targetDir.mkdirs();
            // Order matters: archive contents first, then the runtime jar, then each media file
            // flattened into targetDir by its bare name, so two entries with the same name
            // overwrite each other.
            IoUtil.copyDirectory(targetArchive, targetDir, true);
            IoUtil.copyFile(application.getRuntimeJar(), new File(targetDir, "i4jruntime.jar"));
            for (Iterator iterator = files.iterator(); iterator.hasNext();) {
                FileEntry fileEntry = (FileEntry) iterator.next();
                File file = fileEntry.getFile();
                File to = new File(targetDir, file.getName());
                IoUtil.copyFile(file, to);
            }
            // Pattern order must match the order of the two strings returned by
            // resolveLaunchArguments: VM parameters first, arguments second.
            Pattern[] patterns = new Pattern[]{VM_PARAMETERS_PATTERN, ARGUMENTS_PATTERN};
            File debugInstaller = copyFilteredLauncher(DEBUG_INSTALLER_PREFIX + scriptExtension(windowsFormat), targetDir, patterns,
                    resolveLaunchArguments(prefixArguments, configuration, ApplicationType.INSTALL));
            makeExecutable(debugInstaller, windowsFormat);
            File debugUninstaller = copyFilteredLauncher(DEBUG_UNINSTALLER_PREFIX + scriptExtension(windowsFormat), targetDir, patterns,
                    resolveLaunchArguments(prefixArguments, configuration, ApplicationType.UNINSTALL));
            makeExecutable(debugUninstaller, windowsFormat);
            if (windowsFormat) {
                // The 32-bit library is renamed with a ".32" suffix in the target, while the
                // 64-bit one keeps its name.
                copyRuntimeFile("i4jinst.dll", "i4jinst.dll.32", targetDir);
                copyRuntimeFile("i4jinst.dll.64", "i4jinst.dll.64", targetDir);
            }
            listener.onMessage(Messages2.decorateNote("Please see the debug launchers in that directory for more information."), false);
            listener.onMessage("", false);
        }
    }

    // Returns the replacement pair for one application type. The prefix is joined to the VM
    // parameters with a space only when non-empty, e.g. prefix "-Da=1" and parameters ["-Xmx512m"]
    // give "-Da=1 -Xmx512m", while an empty prefix gives "-Xmx512m".
    private static String[] resolveLaunchArguments(String prefix, ProjectConfig2 configuration, ApplicationType applicationType) {
        Application application = (Application) configuration.getInstallerSection().getApplicationByType(applicationType).getBean();
        return new String[]{
                escapeReplacement(prefix + (prefix.length() == 0 ? "" : " ") + String.join(" ", application.getVmParameters()), configuration),
                escapeReplacement(application.getArguments(), configuration),
        };
    }

    // Resolves configuration variables first, then quotes the result so that "$" and "\" are taken
    // literally when used as a regex replacement string.
    private static String escapeReplacement(String param, ProjectConfig2 configuration) {
        return Matcher.quoteReplacement(configuration.getEnvironment().resolve(param));
    }

    // Adapts line endings to the target platform of the script, or sets the execute bit for shell scripts on Unix
    private static void makeExecutable(File file, boolean windowsFormat) throws IOException {
        if (SystemInfo.isWindows()) {
            // On a Windows host, Windows-format scripts are left untouched.
            if (!windowsFormat) {
                IoUtil.toUnixLineEndings(file);
            }
        } else {
            if (windowsFormat) {
                IoUtil.toWindowsLineEndings(file);
            } else {
                try {
                    // A failing chmod is only printed; the build continues with the script
                    // possibly not executable.
                    Execution.executeAndWait(new String[]{"chmod", "u+x", file.getAbsolutePath()}, null);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private static String scriptExtension(boolean windowsFormat) {
        if (windowsFormat) {
            return ".bat";
        } else {
            return ".sh";
        }
    }

    // Copies a file from the application directory into targetDir under a possibly different name
    // and returns the new file.
    private static File copyRuntimeFile(String filename, String targetName, File targetDir) throws IOException {
        File file = new File(Install4JApplication.getInstance().getAppDir(), filename);
        File targetFile = new File(targetDir, targetName);
        IoUtil.copyFile(file, targetFile);
        return targetFile;
    }

    // The template and the copy share the same file name; the patterns are replaced pairwise by
    // the replacements during the copy.
    private static File copyFilteredLauncher(String filename, File targetDir,
                                             Pattern[] patterns, String[] replacements) throws IOException {
        File file = new File(Install4JApplication.getInstance().getAppDir(), filename);
        File targetFile = new File(targetDir, filename);
        IoUtil.copyFiltered(file, targetFile, patterns, replacements);
        return targetFile;
    }

}
