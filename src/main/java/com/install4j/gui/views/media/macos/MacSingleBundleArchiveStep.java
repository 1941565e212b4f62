/*
 * Media type for a Mac single bundle archive: it adds a launcher page and an installer options
 * page to the inherited steps and replaces the JRE step with UnpackedMacJreStep. applyOptions
 * creates a fresh MacOsArchiveConfig and presets its install directory from the application name
 * when that name is non-empty.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.MacOsArchiveConfig;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;

import javax.swing.Icon;

public class MacSingleBundleArchiveStep extends AbstractMacArchiveStep {
    private static final String TITLE = "Mac OS X single bundle archive";
    private MacLauncherStep launcherStep;
    private MacSingleBundleOptionsStep optionsStep;

    public MacSingleBundleArchiveStep() {
        super(TITLE);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        MediaFileWizard wizard = getWizard();
        launcherStep = new MacLauncherStep(wizard);
        // Both pages are created after super.initComponents, which has already built the JRE step.
        optionsStep = new MacSingleBundleOptionsStep(wizard);
    }

    @Override
    protected MacJreStep createJreStep() {
        // Overrides the factory called from AbstractMacArchiveStep.initComponents, so getJreStep
        // returns the unpacked-only variant.
        return new UnpackedMacJreStep(getWizard());
    }

    @Override
    protected PlatformWizardStep[] createSteps() {
        // Unlike the folder archive, the launcher page comes first and there is no
        // exclude-launchers page, because the bundle holds one launcher.
        return new PlatformWizardStep[]{
                launcherStep,
                optionsStep,
                getJreStep(),
                getCustomizeStep(),
                getCompilerVariablesStep(),
                getMediaFileNameStep(),
                getPrincipalLanguageStep(),
                getExcludeFilesStep(),
                getExcludeElementsStep(),
                getAutoUpdateStep(),
                getFinishedStep()
        };
    }

    @Override
    public void applyOptions(ProjectConfig2 project) {
        setMediaFileConfig(new MacOsArchiveConfig(project));
        String installDir = project.getApplicationsSection().getApplicationName(false);
        if (installDir.length() > 0) {
            getMediaFileConfig().setInstallDir(installDir);
        }
    }

    @Override
    public Icon getIcon() {
        return MediaTypeListCellRenderer.MACOS_BUNDLE_ARCHIVE_16_ICON;
    }
}
