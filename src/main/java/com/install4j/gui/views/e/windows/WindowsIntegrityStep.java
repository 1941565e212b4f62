/*
 * Extends the custom-directory step with a "Media Options" panel holding one check box for
 * verifying the integrity of the installer file. loadSettings and saveSettings first run the
 * superclass handling, then move the flag between the check box and the wizard's WindowsConfig.
 * addSummaryRows appends the flag to the superclass's report rows.
 */
package com.install4j.gui.views.e.windows;

import com.install4j.config.media.WindowsConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media2.CustomDirectoryStep;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class WindowsIntegrityStep extends CustomDirectoryStep {

    private JCheckBox verifyIntegrityCheckBox;

    public WindowsIntegrityStep(MediaFileWizard mediaFileWizard) {
        super(mediaFileWizard);
    }

    public void loadSettings() {
        super.loadSettings();
        // The cast assumes the wizard's media file is a WindowsConfig. Any other config type
        // throws ClassCastException.
        WindowsConfig mediaFile = (WindowsConfig)getWizard().getMediaFile();
        verifyIntegrityCheckBox.setSelected(mediaFile.isVerifyIntegrity());
    }

    public void saveSettings() {
        super.saveSettings();
        WindowsConfig mediaFile = (WindowsConfig)getWizard().getMediaFile();
        mediaFile.setVerifyIntegrity(verifyIntegrityCheckBox.isSelected());
    }

    protected void createComponents()
    {
        super.createComponents();
        
        verifyIntegrityCheckBox = new JCheckBox("Verify integrity of installer file");
    }

    protected void addCustomFields(JPanel jPanel) {
        // The integrity panel is added to the layout the superclass supplies and stretched to the
        // full width.
        jPanel.add(createIntegrityPanel(), "growx");
    }

    protected String getExtraLayout() {
        return "[]";
    }

    private JPanel createIntegrityPanel() {
        JPanel mediaPanel = createTitledPanel("Media Options",
                new MigLayout("insets 3",
                        "[grow]"));

        mediaPanel.add(verifyIntegrityCheckBox);
        return mediaPanel;
    }

    protected void addSummaryRows(List list, com.install4j.config.media.InstallerMediaConfig mediaFile) {
        super.addSummaryRows(list, mediaFile);

        WindowsConfig windowsConfig = (WindowsConfig)mediaFile;
        // The flag is reported as a checkbox image, for example a ticked image when
        // isVerifyIntegrity() is true.
        list.add(new String[]{"Verify integrity", HtmlReportExporter.checkboxImage(windowsConfig.isVerifyIntegrity())});
    }


}
