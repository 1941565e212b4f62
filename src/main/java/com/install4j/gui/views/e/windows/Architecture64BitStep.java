/*
 * Wizard step with a single check box that chooses 64-bit executables for Windows media.
 * loadSettings ticks the box only when the config's JRE bit type is ONLY_64. saveSettings maps a
 * ticked box to ONLY_64 and a clear box to ONLY_32, so any other stored bit type becomes ONLY_32
 * after a load and a save. writeHtml reports the same ONLY_64 test as a checkbox image in the HTML
 * export.
 */
package com.install4j.gui.views.e.windows;

import com.welneria.framework.gui.HintLabel;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.JreBitType;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

import java.io.PrintWriter;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class Architecture64BitStep extends PlatformWizardStep {

    private static final String CLASS_NAME = Architecture64BitStep.class.getName();
    /**
     * The key that getKey returns for this step.
     */
    private static final String STEP_KEY = "install4j.steps.media.steps.32or64bit";

    private JCheckBox generate64BitCheckBox;

    public Architecture64BitStep(MediaFileWizard wizard) {
        super(wizard, CLASS_NAME);
        // The page is built inside the constructor, so the check box exists once construction
        // ends.
        initPage();
    }

    public void loadSettings() {
        super.loadSettings();
        InstallerMediaConfig mediaFile = getWizard().getMediaFile();
        // Only ONLY_64 ticks the box. Every other bit type shows it cleared.
        generate64BitCheckBox.setSelected(mediaFile.getJreBitType() == JreBitType.ONLY_64);
    }

    public void saveSettings() {
        InstallerMediaConfig mediaFile = getWizard().getMediaFile();
        // The two-way mapping means this step can store only ONLY_64 or ONLY_32.
        mediaFile.setJreBitType(generate64BitCheckBox.isSelected() ? JreBitType.ONLY_64 : JreBitType.ONLY_32);
    }

    public String getDisplayName() {
        return "32-bit or 64-bit";
    }

    protected String getTitle() {
        return "Select the architecture of the generated executables";
    }

    public String getKey() {
        return STEP_KEY;
    }

    protected void createComponents() {
        super.createComponents();
        generate64BitCheckBox = new JCheckBox("Generate 64-bit executables");
    }

    protected JPanel buildPanel() {
        // A single growing column with wrap, so the hint text and the check box stack vertically.
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        contentPanel.add(new HintLabel("If the installer and your application should run with a 64-bit JVM, you can choose to generate 64-bit executables.\n\n" +
                "Please note that the installer and the launchers will not run with 32-bit JVMs in that case. This means that they will not run on a 32-bit Windows at all.\n"), "growx");
        contentPanel.add(generate64BitCheckBox);
        return contentPanel;
    }

    public void writeHtml(PrintWriter printWriter, InstallerMediaConfig mediaFile) {
        // The report row uses the same ONLY_64 test as loadSettings, so a config with any other
        // bit type shows an unticked image.
        HtmlReportExporter.writeKeyValueArrayTable(printWriter, new String[][] {
            {"Requires 64 bit", HtmlReportExporter.checkboxImage(mediaFile.getJreBitType() == JreBitType.ONLY_64)}
        });
    }
}
