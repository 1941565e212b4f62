/*
 * Wizard definition for a Linux Deb media file. initComponents builds four script sub-steps
 * (pre/post install and pre/post uninstall), createEditor plugs in DebOptionsPanel as the editor
 * page, and createSteps lays out the full step sequence. initComponents must run before
 * createSteps, because the step array reads the script-step fields it fills and would otherwise
 * contain nulls. applyOptions starts a fresh LinuxDebMediaConfig from the project and, when an
 * application name exists, sets the default install directory under /opt.
 */
package com.install4j.gui.views.e.unix;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.LinuxDebMediaConfig;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.gui.views.media.PlatformWizardStep;
import com.install4j.gui.views.media2.ExtractionDirectoryStep;
import com.install4j.gui.views.media2.ScriptStep;
import com.install4j.gui.views.media2.ScriptType;

import javax.swing.Icon;

public class LinuxDebMedia extends AbstractUnixMedia {

    private static final String DISPLAY_NAME = "Linux Deb";

    private ScriptStep preInstall;
    private ScriptStep postInstall;
    private ScriptStep preUninstall;
    private ScriptStep postUninstall;

    public LinuxDebMedia() {
        super(DISPLAY_NAME);
    }

    /**
     * Returns null, and AbstractUnixMedia passes this value on as the title of the JRE warning
     * step.
     */
    protected String getTitle() {
        return null;
    }

    protected void initComponents() {
        super.initComponents();

        MediaFileWizard wizard = getWizard();
        preInstall = new ScriptStep(wizard, ScriptType.PRE_INSTALL);
        // Each script step is marked with setSubStep(true) right after it is built.
        preInstall.setSubStep(true);
        postInstall = new ScriptStep(wizard, ScriptType.POST_INSTALL);
        postInstall.setSubStep(true);
        preUninstall = new ScriptStep(wizard, ScriptType.PRE_UNINSTALL);
        preUninstall.setSubStep(true);
        postUninstall = new ScriptStep(wizard, ScriptType.POST_UNINSTALL);
        postUninstall.setSubStep(true);
    }

    protected ExtractionDirectoryStep createEditor(MediaFileWizard wizard) {
        return new DebOptionsPanel(wizard);
    }


    /**
     * The four script steps come directly after the editor page and before the JRE step. The
     * shared customize, exclude, language, naming and auto-update steps follow.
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
        setMediaFileConfig(new LinuxDebMediaConfig(projectConfig2));
        String appName = projectConfig2.getApplicationsSection().getApplicationName(false);
        // An empty name leaves the install directory the new config was created with. A name of
        // MyApp gives /opt/MyApp.
        if (appName.length()>0) {
            getMediaFileConfig().setInstallDir("/opt/"+appName);
        }
    }

    public Icon getIcon() {
        return MediaTypeListCellRenderer.DEBIAN_16_ICON;
    }
}
