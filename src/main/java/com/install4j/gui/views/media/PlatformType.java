/*
 * Base for one media file type in the wizard: a factory maps a type number to a concrete subclass,
 * and initialize builds the shared customize, exclusion, variable, update, naming and finish steps
 * before asking the subclass for its ordered step list. The type also holds the media file config
 * being edited, which the wizard saves, and writes its steps as nested HTML list items for a
 * report. reset drops the config and clears the exclusion steps' state, so an instance reused
 * across wizard sessions starts fresh.
 */
package com.install4j.gui.views.media;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.macos.MacFolderArchiveStep;
import com.install4j.gui.views.media.macos.MacFolderStep;
import com.install4j.gui.views.media.macos.MacSingleBundleArchiveStep;
import com.install4j.gui.views.media.macos.MacSingleBundleStep;
import com.install4j.gui.views.media2.CustomizeStep;
import com.install4j.gui.views.media2.FinishedStep;
import com.install4j.gui.views.media.customize.AutoUpdateStep;
import com.install4j.gui.views.media.customize.CompilerVariablesStep;
import com.install4j.gui.views.media.customize.ExcludeElementsStep;
import com.install4j.gui.views.media.customize.ExcludeFilesStep;
import com.install4j.gui.views.media.customize.ExcludeLaunchersStep;
import com.install4j.gui.views.media.customize.MediaFileNameStep;
import com.install4j.gui.views.media.customize.PrincipalLanguageStep;
import com.install4j.gui.views.e.unix.LinuxDebMedia;
import com.install4j.gui.views.e.unix.LinuxRpmMedia;
import com.install4j.gui.views.e.unix.UnixArchiveMedia;
import com.install4j.gui.views.e.unix.UnixGuiInstallerMedia;
import com.install4j.gui.views.e.windows.WindowsArchiveMedia;
import com.install4j.gui.views.e.windows.WindowsMedia;

import java.io.PrintWriter;

import javax.swing.Icon;

abstract public class PlatformType {
    private MediaFileWizard wizard;

    private CustomizeStep customizeStep;
    private PrincipalLanguageStep principalLanguageStep;
    private ExcludeLaunchersStep excludeLaunchersStep;
    private ExcludeFilesStep excludeFilesStep;
    private ExcludeElementsStep excludeElementsStep;
    private CompilerVariablesStep compilerVariablesStep;
    private MediaFileNameStep mediaFileNameStep;
    private AutoUpdateStep autoUpdateStep;
    private FinishedStep finishedStep;

    /**
     * These are the type numbers forPlatformType accepts; any other value throws.
     */
    public static final int PLATFORM_TYPE_1 = 1;
    public static final int PLATFORM_TYPE_2 = 2;
    public static final int PLATFORM_TYPE_3 = 3;
    public static final int PLATFORM_TYPE_4 = 4;
    public static final int PLATFORM_TYPE_5 = 5;
    public static final int PLATFORM_TYPE_6 = 6;
    public static final int PLATFORM_TYPE_7 = 7;
    public static final int PLATFORM_TYPE_8 = 8;
    public static final int PLATFORM_TYPE_9 = 9;
    public static final int PLATFORM_TYPE_10 = 10;

    /**
     * Set only by forPlatformType, so an instance built any other way reports 0.
     */
    private int platformType;
    private String name;
    private PlatformWizardStep[] steps;
    private InstallerMediaConfig mediaFileConfig;

    public static PlatformType forPlatformType(int platformType) {
        PlatformType result;
        switch (platformType) {
            case PLATFORM_TYPE_1:
                result = new WindowsMedia();
                break;
            case PLATFORM_TYPE_2:
                result = new UnixGuiInstallerMedia();
                break;
            case PLATFORM_TYPE_3:
                result = new MacSingleBundleStep();
                break;
            case PLATFORM_TYPE_4:
                result = new MacFolderStep();
                break;
            case PLATFORM_TYPE_5:
                result = new WindowsArchiveMedia();
                break;
            case PLATFORM_TYPE_6:
                result = new UnixArchiveMedia();
                break;
            case PLATFORM_TYPE_7:
                result = new LinuxRpmMedia();
                break;
            case PLATFORM_TYPE_8:
                result = new LinuxDebMedia();
                break;
            case PLATFORM_TYPE_9:
                result = new MacSingleBundleArchiveStep();
                break;
            case PLATFORM_TYPE_10:
                result = new MacFolderArchiveStep();
                break;
            default:
                // For example, forPlatformType(0) or forPlatformType(11) throws
                // IllegalArgumentException naming the value.
                throw new IllegalArgumentException("Unknown platform type: " + platformType);
        }
        result.platformType = platformType;
        return result;
    }

    protected PlatformType() {
    }

    public void initialize(MediaFileWizard wizard) {
        // The wizard must be set first because initComponents passes it to every step; createSteps
        // runs last so a subclass can return steps that initComponents built, and getSteps is null
        // until then.
        this.wizard = wizard;
        initComponents();
        steps = createSteps();
    }

    /**
     * The returned array may contain nulls; MediaFileWizard filters them out and writeHtml skips
     * them.
     */
    abstract protected PlatformWizardStep[] createSteps();

    /**
     * MediaFileWizard.loadPlatformType stops early for a type that returns false here.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * The name is what getName and toString return, and it appears in the wizard title.
     * The no-argument constructor leaves it null.
     */
    protected PlatformType(String name) {
        this.name = name;
    }

    public int getPlatformType() {
        return platformType;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public PlatformWizardStep[] getSteps() {
        return steps;
    }

    protected MediaFileWizard getWizard() {
        return wizard;
    }

    protected CustomizeStep getCustomizeStep() {
        return customizeStep;
    }

    protected PrincipalLanguageStep getPrincipalLanguageStep() {
        return principalLanguageStep;
    }

    protected ExcludeLaunchersStep getExcludeLaunchersStep() {
        return excludeLaunchersStep;
    }

    protected ExcludeFilesStep getExcludeFilesStep() {
        return excludeFilesStep;
    }

    protected ExcludeElementsStep getExcludeElementsStep() {
        return excludeElementsStep;
    }

    protected CompilerVariablesStep getCompilerVariablesStep() {
        return compilerVariablesStep;
    }

    protected MediaFileNameStep getMediaFileNameStep() {
        return mediaFileNameStep;
    }

    public AutoUpdateStep getAutoUpdateStep() {
        return autoUpdateStep;
    }

    protected FinishedStep getFinishedStep() {
        return finishedStep;
    }

    protected void initComponents() {
        // Every step except the customize and finished steps is flagged as a sub-step, so the
        // wizard nests each under the top-level step before it.
        customizeStep = new CustomizeStep(wizard);
        principalLanguageStep = new PrincipalLanguageStep(wizard);
        principalLanguageStep.setSubStep(true);
        excludeLaunchersStep = new ExcludeLaunchersStep(wizard);
        excludeLaunchersStep.setSubStep(true);
        excludeFilesStep = new ExcludeFilesStep(wizard);
        excludeFilesStep.setSubStep(true);
        excludeElementsStep = new ExcludeElementsStep(wizard);
        excludeElementsStep.setSubStep(true);
        compilerVariablesStep = new CompilerVariablesStep(wizard);
        compilerVariablesStep.setSubStep(true);
        autoUpdateStep = new AutoUpdateStep(wizard);
        autoUpdateStep.setSubStep(true);
        mediaFileNameStep = new MediaFileNameStep(wizard);
        mediaFileNameStep.setSubStep(true);
        finishedStep = new FinishedStep(wizard);
    }

    public void updateTitle() {
        // Switches the wizard to the finished step, which is how onStepValidated ends a successful
        // finish.
        wizard.showStep(finishedStep.getName());
    }

    public InstallerMediaConfig getMediaFileConfig() {
        return mediaFileConfig;
    }

    public void setMediaFileConfig(InstallerMediaConfig mediaFileConfig) {
        // MediaFileWizard reads this config both when loading a chosen type and when saving.
        this.mediaFileConfig = mediaFileConfig;
    }

    /**
     * MediaFileWizard.loadPlatformType calls this with the main frame's project configuration
     * before it reads the media file config.
     */
    abstract public void applyOptions(ProjectConfig2 projectConfig2);

    abstract public Icon getIcon();

    public void writeHtml(PrintWriter pw) {
        // b tracks whether a nested list is open; steps [A top, B sub, C sub, D top] print A's
        // item, then "<br />" and "<ul>", items B and C, "</ul>", then D's item.
        boolean b = false;
        // steps is built by initialize, so this must run after it.
        for (int i = 0; i < steps.length; i++) {
            PlatformWizardStep step = steps[i];
            if (step == null) continue;

            if (step.isSubStep() && !b) {
                b = true;
                pw.print("<br />");
                pw.print("<ul>\n");
            } else if (!step.isSubStep() && b) {
                b = false;
                pw.print("</ul>\n");
            }
            // Dynamic steps get no list item but still open or close the nesting.
            if (!step.isDynamic()) {
                pw.print(HtmlReportExporter.listItem(step.getDisplayName()));
                step.writeHtml(pw, mediaFileConfig);
                pw.print("</li>");
            }
        }
    }

    public boolean isVisible() {
        return true;
    }

    public void reset() {
        // Clearing the config makes the next session start without the previous media file; the
        // null checks cover a type that was never initialized.
        mediaFileConfig = null;
        if (excludeLaunchersStep != null)
            excludeLaunchersStep.resetSelection();
        if (excludeFilesStep != null)
            excludeFilesStep.refreshUI();
        if (excludeElementsStep != null)
            excludeElementsStep.resetTree();
    }
}
