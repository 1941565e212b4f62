/*
 * Supplies launcher-specific settings to the generic ExeBuilder: icon, admin requirement, version,
 * runtime type, output directory and unpack mode, all read from the fragment launcher config
 * passed in.
 */
package com.install4j.archive3;

import com.melmedor.ProgressListener;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.ExeBuilder;
import com.app.splash.ExecutableConfig;
import com.app.splash.RuntimeType;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.archive2.FileListResolver;
import com.install4j.archive2.Messages2;
import com.install4j.mediafile.icon.IconWriter;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class WindowsLauncherBuilder extends ExeBuilder {

    private static final String ICON_FILE_NAME = "app.ico";
    private com.install4j.config.fragment.LauncherConfig launcherConfig;
    private File installDir;

    public WindowsLauncherBuilder(com.install4j.config.fragment.LauncherConfig fragmentLauncherConfig, ProgressListener listener, File installDir) {
        super(fragmentLauncherConfig.getExecutableConfig(), listener);
        this.launcherConfig = fragmentLauncherConfig;
        this.installDir = installDir;
    }

    @Override
    protected File getIconFile() throws IOException, BuildException2 {
        // Three cases: no icon requested gives null, and an explicit icon file path defers to the
        // superclass. Otherwise an app.ico is assembled from the configured image files in the
        // builder's temp directory.
        ExecutableConfig executableSettings = getProject().getExecutableConfig();
        if (!executableSettings.isIconSet()) {
            return null;
        }
        if (executableSettings.getIconFile(true).trim().length() > 0) {
            return super.getIconFile();
        }
        listener.onMessage("Creating application icon", false);

        // Image files are resolved to canonical files relative to the launcher config before the
        // icon is written.
        List iconImageFiles = FileListResolver.resolveCanonicalFiles(launcherConfig.getIconImageFiles(), launcherConfig);
        File outFile = new File(tempDirectory, ICON_FILE_NAME);
        // The icon is written only when at least one image resolved.
        if (iconImageFiles.size() > 0) {
            listener.onMessage("output file is " + Messages2.decorateDefault(outFile.getPath()), true);
            IconWriter.writeIcon(outFile, iconImageFiles);
        }
        return outFile;
    }

    @Override
    protected boolean isAdminRequired() {
        return launcherConfig.isRequireAdmin();
    }

    @Override
    protected String getFullVersion() {
        // The version comes from the applications section of the project config; the cast requires
        // the launcher's context to be a ProjectConfig2.
        return ((ProjectConfig2)launcherConfig.getContext()).getApplicationsSection().getVersion(true);
    }
    
    @Override
    protected RuntimeType getRuntimeType() {
        return UserSettings.getInstance();
    }

    protected File getOutputPath() {
        return installDir;
    }

    @Override
    protected boolean isUnpackMode() {
        // Unpack mode is on exactly for SWT applications.
        return launcherConfig.isSwtApp();
    }

}
