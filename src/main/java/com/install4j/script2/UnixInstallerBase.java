/*
 * Unix base for media builders: writes a shell launcher script per launcher, copies it to its
 * final place, and adds launchers and links to the archive. addContentFiles adds external files
 * and, outside test runs, walks the launchers. Launchers whose file exists become archive entries
 * through appendLauncherOptions. Skipped launchers whose file exists go to appendExternalLink,
 * which does nothing here and is overridden by the Linux base.
 */
package com.install4j.script2;

import com.melmedor.compiler.BuildException2;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.ProgressRange;
import com.install4j.archive.FileEntry;
import com.install4j.media.MediaFileBuilder;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.InstallerPaths;
import com.install4j.archive2.Messages2;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.InstallerMediaConfig;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class UnixInstallerBase extends MediaFileBuilder {
    private static final String PLATFORM = "unix";
    /**
     * Created once in the constructor and reused for every launcher.
     */
    private UnixLauncherScript launcherGenerator;

    protected UnixInstallerBase(InstallerMediaConfig config, MediaFileBuilder2 project) {
        super(config, project, '/');
        launcherGenerator = new UnixLauncherScript(config, project.getConfig(), project);
    }

    @Override
    protected Collection buildLauncher(LauncherConfig launcherConfig, ProgressRange progressListener) throws BuildException2, InterruptedException {
        try {
            getLog().onMessage("Generating launcher script file", false);
            // The script is written to the temp set dir even in test runs.
            File stubFile = launcherGenerator.writeScript(launcherConfig, getBuildContext().getTempSetDir());

            File destFile = getLauncherFile(launcherConfig).getAbsoluteFile();
            // A test run stops after generating the script and returns an empty set.
            if (getBuildContext().getBuildOptions().isTestRun()) {
                getLog().onMessage(Messages2.decorateNote("Test run only.") + " Executable is not copied to final destination.", true);
            } else {
                getLog().onMessage("Copying " + Messages2.decorateDefault(stubFile.getPath()) + " to " + Messages2.decorateDefault(destFile.getPath()), true);
                // Missing parent directories are created before the copy.
                destFile.getParentFile().mkdirs();
                IoUtil.copyFile(stubFile, destFile);
                File vmOptions = new File(destFile.getPath() + ".vmoptions");
                // The vmoptions file beside the launcher is returned only when handleVmOptionsFile
                // reports true; otherwise the result is empty.
                if (getBuildContext().handleVmOptionsFile(launcherConfig, vmOptions, false)) {
                    return Collections.singleton(vmOptions);
                }
            }
        } catch (IOException e) {
            // Only the IOException's message is kept in the build error.
            throw new BuildException2("Error creating script: " + e.getMessage());
        }
        return Collections.emptySet();
    }

    protected void appendLauncherOptions(LauncherConfig launcherConfig) throws IOException, BuildException2, InterruptedException {
        // The Unix mode string is parsed as octal, so 755 becomes 493; a non-octal string throws
        // NumberFormatException.
        buildShrinkerConfig().addEntry(new FileEntry(resolvePath(InstallerPaths.getEntryPath(launcherConfig, null)), Integer.parseInt(launcherConfig.getUnixMode(), 8), getLauncherFile(launcherConfig)));
    }

    protected void appendExternalLink(LauncherConfig launcherConfig) {
    }

    private void archiveExternalFiles() throws IOException, BuildException2, InterruptedException {
        List<LauncherConfig> exes = (List<LauncherConfig>) getLaunchers();
        for (LauncherConfig launcherConfig : exes) {
            if (getLauncherFile(launcherConfig).exists()) {
                appendLauncherOptions(launcherConfig);
            }
        }
        List<LauncherConfig> links = (List<LauncherConfig>) getSkippedLaunchers();
        for (LauncherConfig launcherConfig : links) {
            if (getLauncherFile(launcherConfig).exists()) {
                appendExternalLink(launcherConfig);
            }
        }
    }

    @Override
    protected void addContentFiles() throws BuildException2, IOException, InterruptedException {
        addExternalFiles();
        // Launcher entries and links are skipped in test runs, where buildLauncher copies no
        // launcher files.
        if (!getBuildContext().getBuildOptions().isTestRun()) {
            archiveExternalFiles();
        }
    }

    @Override
    public String getFileSuffix() {
        return PLATFORM;
    }
}
