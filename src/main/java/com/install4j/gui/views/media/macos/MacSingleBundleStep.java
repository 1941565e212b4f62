package com.install4j.gui.views.media.macos;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.MacOsBundleConfig;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;

import javax.swing.Icon;

/**
 * Bundle with a single launcher. Unlike MacFolderStep it starts with MacLauncherStep and leaves
 * out the script editor.
 */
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
        return new PlatformWizardStep[]{
                launcherStep,
                getEditor(),
                getDataFilesStep(),
                getJreStep(),
                getPrimaryEditor(),
                getIconEditor(),
                getPathEditor(),
                getNameEditor(),
                getPrimaryPanel(),
                getSecondaryPanel(),
                getFileEditor(),
                getArchiveEditor(),
                getAutoUpdateStep(),
                getNameFormatter()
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
    public void applyOptions(ProjectConfig2 config2) {
        // The config is replaced before super.applyOptions, so the superclass works on this
        // MacOsBundleConfig.
        setMediaFileConfig(new MacOsBundleConfig(config2));
        super.applyOptions(config2);
        // Uses the bundle install dir rather than the default one used by archives. An empty value
        // keeps whatever super set.
        String installDir = config2.getApplicationsSection().getApplicationName(false);
        if (installDir.length() > 0) {
            getMediaFileConfig().setInstallDir(installDir);
        }
    }
}
