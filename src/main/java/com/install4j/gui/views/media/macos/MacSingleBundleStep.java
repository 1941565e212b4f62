/*
 * Media type for a Mac single bundle: it puts a launcher selection page in front of the inherited
 * editor and JRE pages and defines the full page order. applyOptions installs a fresh
 * MacOsBundleConfig, runs the inherited setup, then presets the install directory from the
 * application name.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.MacOsBundleConfig;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;

import javax.swing.Icon;

public class MacSingleBundleStep extends AbstractMacBundleStep {
    private static final String TITLE = "Mac OS X single bundle";
    private MacLauncherStep launcherStep;

    public MacSingleBundleStep() {
        super(TITLE);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        launcherStep = new MacLauncherStep(getWizard());
    }

    @Override
    protected PlatformWizardStep[] createSteps() {
        // There is no exclude-launchers page, because the launcher page selects the bundle's only
        // launcher.
        return new PlatformWizardStep[]{
                launcherStep,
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
                getExcludeElementsStep(),
                getAutoUpdateStep(),
                getFinishedStep()
        };
    }

    @Override
    public Icon getIcon() {
        return MediaTypeListCellRenderer.MACOS_BUNDLE_16_ICON;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void applyOptions(ProjectConfig2 project) {
        setMediaFileConfig(new MacOsBundleConfig(project));
        // The install directory is set after the inherited applyOptions, so a non-empty
        // application name overrides any directory that call may have set.
        super.applyOptions(project);
        String installDir = project.getApplicationsSection().getApplicationName(false);
        if (installDir.length() > 0) {
            getMediaFileConfig().setInstallDir(installDir);
        }
    }
}
