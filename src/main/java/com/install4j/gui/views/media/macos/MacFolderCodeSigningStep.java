/*
 * Directory page for Mac folder media that appends the code-signing options panel to the inherited
 * custom fields. Load, save and summary each run the inherited logic first and then hand the
 * sign-launchers flag to the panel, casting the media config to MacOsFolderConfig.
 */
package com.install4j.gui.views.media.macos;

import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.MacOsFolderConfig;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media2.CustomDirectoryStep;

import java.util.List;

import javax.swing.JPanel;

public class MacFolderCodeSigningStep extends CustomDirectoryStep {
    private CodeSigningOptionsPanel codeSigningPanel;

    public MacFolderCodeSigningStep(MediaFileWizard wizard) {
        super(wizard);
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        // The cast needs the wizard's media file to be a MacOsFolderConfig; any other config type
        // throws ClassCastException here and in saveSettings.
        codeSigningPanel.load((MacOsFolderConfig) getWizard().getMediaFile());
    }

    @Override
    public void saveSettings() {
        super.saveSettings();
        codeSigningPanel.save((MacOsFolderConfig) getWizard().getMediaFile());
    }

    @Override
    protected void addCustomFields(JPanel panel) {
        panel.add(codeSigningPanel, "growx");
    }

    @Override
    protected String getExtraLayout() {
        return "[]";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        codeSigningPanel = new CodeSigningOptionsPanel();
    }

    @Override
    protected void addSummaryRows(List summaryRows, InstallerMediaConfig config) {
        super.addSummaryRows(summaryRows, config);
        CodeSigningOptionsPanel.addSummary(summaryRows, (MacOsFolderConfig) config);
    }
}
