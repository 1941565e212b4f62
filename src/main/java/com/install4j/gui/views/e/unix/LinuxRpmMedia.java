/*
 * Wizard definition for a Linux RPM media file, built the same way as the Deb variant: four script
 * sub-steps created in initComponents and placed after the editor in createSteps. Unlike
 * LinuxDebMedia, this class does not override createEditor, so it keeps the editor page the base
 * class provides. applyOptions replaces the config with a fresh LinuxRpmMediaConfig and sets the
 * install directory to /opt/ plus the application name when one is present.
 */
package com.install4j.gui.views.e.unix;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.LinuxRpmMediaConfig;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;
import com.install4j.gui.views.media2.ScriptStep;
import com.install4j.gui.views.media2.ScriptType;

import javax.swing.Icon;

public class LinuxRpmMedia extends AbstractUnixMedia {

    private static final String DISPLAY_NAME = "Linux RPM";

    private ScriptStep preInstall;
    private ScriptStep postInstall;
    private ScriptStep preUninstall;
    private ScriptStep postUninstall;

    public LinuxRpmMedia() {
        super(DISPLAY_NAME);
    }

    /**
     * Returns null, which AbstractUnixMedia passes on as the JRE warning step's title.
     */
    protected String getTitle() {
        return null;
    }

    protected void initComponents() {
        super.initComponents();

        MediaFileWizard wizard = getWizard();
        preInstall = new ScriptStep(wizard, ScriptType.PRE_INSTALL);
        // Each of the four script steps is marked with setSubStep(true).
        preInstall.setSubStep(true);
        postInstall = new ScriptStep(wizard, ScriptType.POST_INSTALL);
        postInstall.setSubStep(true);
        preUninstall = new ScriptStep(wizard, ScriptType.PRE_UNINSTALL);
        preUninstall.setSubStep(true);
        postUninstall = new ScriptStep(wizard, ScriptType.POST_UNINSTALL);
        postUninstall.setSubStep(true);
    }

    /**
     * The script-step fields must already be filled by initComponents, or their slots in this
     * array are null.
     */
    public PlatformWizardStep[] createSteps() {
        return new PlatformWizardStep[] {
                getEditor(),
                preInstall,
                postInstall,
                preUninstall,
                postUninstall,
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
        setMediaFileConfig(new LinuxRpmMediaConfig(projectConfig2));
        String appName = projectConfig2.getApplicationsSection().getApplicationName(false);
        // For an application named MyApp the install directory becomes /opt/MyApp. An empty name
        // keeps the directory the new config starts with.
        if (appName.length()>0) {
            getMediaFileConfig().setInstallDir("/opt/"+appName);
        }
    }

    public Icon getIcon() {
        return MediaTypeListCellRenderer.RPM_16_ICON;
    }
}
