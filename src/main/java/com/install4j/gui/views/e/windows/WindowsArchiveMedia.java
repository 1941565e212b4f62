/*
 * Wizard definition for a Windows archive media file. initComponents builds a 64-bit architecture
 * step and an executable processing step limited to launchers, and createSteps places both right
 * after the editor page. applyOptions starts a fresh WindowsArchiveConfig from the project and,
 * when an application name exists, uses that name as the install directory. isVisible returns
 * false unconditionally.
 */
package com.install4j.gui.views.e.windows;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.WindowsArchiveConfig;
import com.install4j.gui.views.media.AbstractPlatformEditor;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;

import javax.swing.Icon;

public class WindowsArchiveMedia extends AbstractPlatformEditor {

    private static final String DISPLAY_NAME = "Windows archive";
    private static final String PLATFORM = "windows";

    private Architecture64BitStep architectureStep;
    private ExecutableProcessingStep executableStep;

    public WindowsArchiveMedia() {
        super(DISPLAY_NAME);
    }

    protected void initComponents() {
        super.initComponents();

        MediaFileWizard wizard = getWizard();
        architectureStep = new Architecture64BitStep(wizard);
        // Passing true marks the step as launcher-only, so its title leaves out the installer.
        executableStep = new ExecutableProcessingStep(getWizard(), true);
    }

    protected String getTitle() {
        return PLATFORM;
    }

    public boolean isVisible() {
        return false;
    }

    protected PlatformWizardStep[] createSteps() {
        return new PlatformWizardStep[]{
                getEditor(),
                architectureStep,
                executableStep,
                getJreStep(),
                getCustomizeStep(),
                getExcludeFilesStep(),
                getExcludeElementsStep(),
                getExcludeLaunchersStep(),
                getPrincipalLanguageStep(),
                getCompilerVariablesStep(),
                getMediaFileNameStep(),
                getAutoUpdateStep(),
                getFinishedStep()
        };
    }

    public void applyOptions(ProjectConfig2 projectConfig2)
    {
        setMediaFileConfig(new WindowsArchiveConfig(projectConfig2));
        String appName = projectConfig2.getApplicationsSection().getApplicationName(false);
        if (appName.length()>0) {
            // For an application named MyApp the install directory is MyApp, with no prefix. An
            // empty name keeps the directory the new config starts with.
            getMediaFileConfig().setInstallDir(appName);
        }
    }

    public Icon getIcon() {
        return MediaTypeListCellRenderer.WIN32_ARCHIVE_16_ICON;
    }
}
