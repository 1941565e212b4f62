/*
 * Media type for a plain Mac folder: it defines the wizard's page order and supplies
 * MacFolderCodeSigningStep as the editor page, so the code-signing options appear on the directory
 * page. applyOptions installs a new MacOsFolderConfig before handing the project to the inherited
 * setup.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.MacOsFolderConfig;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;
import com.install4j.gui.views.media2.CustomDirectoryStep;
import com.install4j.gui.views.media.MediaFileWizard;

import javax.swing.Icon;

public class MacFolderStep extends AbstractMacBundleStep {
    private static final String TITLE = "Mac OS X folder";

    public MacFolderStep() {
        super(TITLE);
    }

    @Override
    protected PlatformWizardStep[] createSteps() {
        // The editor comes first, followed by the data files and JRE pages; unlike the single
        // bundle, no launcher selection page precedes it.
        return new PlatformWizardStep[]{
                getEditor(),
                getDataFilesStep(),
                getJreStep(),
                getCustomizeStep(),
                getCompilerVariablesStep(),
                getMediaFileNameStep(),
                getPrincipalLanguageStep(),
                getPrimaryPanel(),
                getSecondaryPanel(),
                getExcludeFilesStep(),
                getExcludeLaunchersStep(),
                getExcludeElementsStep(),
                getAutoUpdateStep(),
                getFinishedStep()
        };
    }

    @Override
    public void applyOptions(ProjectConfig2 project) {
        setMediaFileConfig(new MacOsFolderConfig(project));
        super.applyOptions(project);
    }

    @Override
    public Icon getIcon() {
        return MediaTypeListCellRenderer.MACOS_FOLDER_16_ICON;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected CustomDirectoryStep createEditor(MediaFileWizard wizard) {
        // This editor casts the media file to MacOsFolderConfig on load and save, and applyOptions
        // provides exactly that type.
        return new MacFolderCodeSigningStep(wizard);
    }
}
