/*
 * Wizard definition for the Windows installer media file. initComponents creates the architecture,
 * executable processing and JRE bundle steps, and createEditor swaps in WindowsIntegrityStep as
 * the editor page. createSteps places these steps after the editor and data-files step, ahead of
 * the shared customize, exclude, panel, language and naming steps. applyOptions installs a fresh
 * WindowsConfig before delegating to the superclass, and isVisible returns false unconditionally.
 */
package com.install4j.gui.views.e.windows;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.WindowsConfig;
import com.install4j.gui.views.media.AbstractPlatformSettingsPanel;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;
import com.install4j.gui.views.media2.CustomDirectoryStep;
import com.install4j.gui.views.media2.JreBundleStep;

import javax.swing.Icon;

public class WindowsMedia extends AbstractPlatformSettingsPanel {

    private static final String PLATFORM_ID = "windows";
    private static final String DISPLAY_NAME = "Windows";

    private Architecture64BitStep architectureStep;
    private ExecutableProcessingStep executableStep;
    private JreBundleStep jreBundleStep;

    public WindowsMedia() {
        super(DISPLAY_NAME);
    }

    protected void initComponents() {
        super.initComponents();

        MediaFileWizard wizard = getWizard();
        architectureStep = new Architecture64BitStep(wizard);
        // Passing false means the processing step's title covers both launchers and installer.
        executableStep = new ExecutableProcessingStep(wizard, false);
        // getTitle returns "windows" here, and that string becomes the JRE bundle step's title.
        jreBundleStep = new JreBundleStep(wizard, getTitle());
    }

    protected CustomDirectoryStep createEditor(MediaFileWizard wizard) {
        // The editor page is the integrity step, so the Windows config's verify-integrity flag is
        // edited on the first page.
        return new WindowsIntegrityStep(wizard);
    }

    protected String getTitle() {
        return PLATFORM_ID;
    }

    protected PlatformWizardStep[] createSteps() {
        return new PlatformWizardStep[] {
                getEditor(),
                getDataFilesStep(),
                architectureStep,
                executableStep,
                jreBundleStep,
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
        // The Windows config is put in place before the superclass's applyOptions is called.
        setMediaFileConfig(new WindowsConfig(projectConfig2));
        super.applyOptions(projectConfig2);
    }

    public boolean isVisible() {
        return false;
    }

    public Icon getIcon() {
        return MediaTypeListCellRenderer.WIN32_16_ICON;
    }

}
