/*
 * Wizard definition for the Unix/Linux GUI installer media file. initComponents builds a
 * UnixJreStep and an installer-script sub-step, and createSteps places them among the inherited
 * data-files, customize, exclude, panel, language and naming steps. This class extends the
 * settings-panel base rather than AbstractUnixMedia, so it supplies its own JRE step instead of
 * the UnixJreWarning.
 */
package com.install4j.gui.views.e.unix;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.UnixInstallerConfig;
import com.install4j.gui.views.media.AbstractPlatformSettingsPanel;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;
import com.install4j.gui.views.media2.InstallerScriptStep;

import javax.swing.Icon;

public class UnixGuiInstallerMedia extends AbstractPlatformSettingsPanel {

    private static final String DISPLAY_NAME = "Unix/Linux GUI installer";

    private InstallerScriptStep guiInstallerOptions;
    private UnixJreStep jreStep;

    public UnixGuiInstallerMedia() {
        super(DISPLAY_NAME);
    }

    protected void initComponents() {
        super.initComponents();

        MediaFileWizard wizard = getWizard();

        // The JRE step takes getTitle(), which is null in this class, as its title, and shows the
        // Unix JreWarningText help.
        jreStep = new UnixJreStep(wizard, getTitle());
        guiInstallerOptions = new InstallerScriptStep(wizard);
        // The installer-script options are marked with setSubStep(true), and createSteps places
        // them right after the editor.
        guiInstallerOptions.setSubStep(true);
    }

    protected String getTitle() {
        return null;
    }

    /**
     * Unlike the archive and package media, this sequence also contains the data files step and
     * the primary and secondary panels.
     */
    protected PlatformWizardStep[] createSteps() {
        return new PlatformWizardStep[] {
                getEditor(),
                guiInstallerOptions,
                getDataFilesStep(),
                jreStep,
                getCustomizeStep(),
                getExcludeFilesStep(),
                getExcludeElementsStep(),
                getExcludeLaunchersStep(),
                getPrimaryPanel(),
                getSecondaryPanel(),
                getPrincipalLanguageStep(),
                getCompilerVariablesStep(),   
                getMediaFileNameStep(),
                getAutoUpdateStep(),
                getFinishedStep()
        };
    }

    public void applyOptions(ProjectConfig2 projectConfig2)
    {
        // The Unix installer config is set before the superclass's applyOptions runs, rather than
        // after it.
        setMediaFileConfig(new UnixInstallerConfig(projectConfig2));
        super.applyOptions(projectConfig2);
    }

    public Icon getIcon() {
        return MediaTypeListCellRenderer.UNIX_GUI_16_ICON;
    }
}
