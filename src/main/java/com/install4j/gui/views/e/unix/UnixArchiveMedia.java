/*
 * Wizard definition for a plain Unix/Linux archive media file. It has no script or
 * installer-specific steps: the editor page is followed directly by the JRE warning step and the
 * shared customize, exclude, language, naming and auto-update steps. applyOptions starts from a
 * fresh UnixArchiveConfig.
 */
package com.install4j.gui.views.e.unix;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.UnixArchiveConfig;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;

import javax.swing.Icon;

public class UnixArchiveMedia extends AbstractUnixMedia {

    private static final String DISPLAY_NAME = "Unix/Linux archive";

    public UnixArchiveMedia() {
        super(DISPLAY_NAME);
    }

    protected String getTitle() {
        return null;
    }

    protected PlatformWizardStep[] createSteps() {
        return new PlatformWizardStep[] {
                getEditor(),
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
        setMediaFileConfig(new UnixArchiveConfig(projectConfig2));
        String appName = projectConfig2.getApplicationsSection().getApplicationName(false);
        // Unlike the Deb and RPM media, the install directory here is the bare application name
        // with no /opt prefix. For example, MyApp stays MyApp.
        if (appName.length()>0) {
            getMediaFileConfig().setInstallDir(appName);
        }
    }

    public Icon getIcon() {
        return MediaTypeListCellRenderer.UNIX_ARCHIVE_16_ICON;
    }


}
