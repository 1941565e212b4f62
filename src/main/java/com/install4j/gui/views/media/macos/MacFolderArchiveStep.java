/*
 * Media type for a Mac folder archive: it adds an extraction-directory page to the inherited JRE
 * step and lists the pages the wizard shows, in order. applyOptions creates a fresh
 * MacOsFolderArchiveConfig for the project and presets its install directory from the application
 * name.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.MacOsFolderArchiveConfig;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;
import com.install4j.gui.views.media2.ExtractionDirectoryStep;
import com.install4j.gui.views.media2.InstallDirectoryStep;

import javax.swing.Icon;

public class MacFolderArchiveStep extends AbstractMacArchiveStep {
    private static final String TITLE = "Mac OS X folder archive";
    private InstallDirectoryStep archiveStep;

    public MacFolderArchiveStep() {
        super(TITLE);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Must be set before createSteps runs, or the first array entry would be null.
        archiveStep = new ExtractionDirectoryStep(getWizard());
    }

    @Override
    protected PlatformWizardStep[] createSteps() {
        return new PlatformWizardStep[]{
                archiveStep,
                getJreStep(),
                getCustomizeStep(),
                getCompilerVariablesStep(),
                getMediaFileNameStep(),
                getPrincipalLanguageStep(),
                getExcludeFilesStep(),
                getExcludeLaunchersStep(),
                getExcludeElementsStep(),
                getAutoUpdateStep(),
                getFinishedStep()
        };
    }

    @Override
    public void applyOptions(ProjectConfig2 project) {
        setMediaFileConfig(new MacOsFolderArchiveConfig(project));
        String installDir = project.getApplicationsSection().getApplicationName(false);
        // An empty application name leaves the install directory at the new config's own value; a
        // name such as "MyApp" becomes the install directory "MyApp".
        if (installDir.length() > 0) {
            getMediaFileConfig().setInstallDir(installDir);
        }
    }

    @Override
    public Icon getIcon() {
        return MediaTypeListCellRenderer.MACOS_FOLDER_ARCHIVE_16_ICON;
    }
}
