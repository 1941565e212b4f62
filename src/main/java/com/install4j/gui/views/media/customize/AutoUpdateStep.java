/*
 * Lets a media file override the project's auto-update settings and name legacy media file IDs
 * whose auto-updaters should be directed to this file. An UpdateVersionPanel edits the media
 * file's auto-update settings object, and a checkbox enables a text field of comma-separated IDs.
 * Loading copies the configuration into the controls and syncs the field's enabled state; saving
 * writes the values back. Validation also requires the panel's input to be valid, and the step
 * passes itself to the panel for refresh, context and warnings.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.util.Refreshable;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.installer.updates.UpdateVersionPanel;
import com.install4j.gui.views.installer.updates.WarningDisplay;
import com.install4j.gui.views.media.MediaFileWizard;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class AutoUpdateStep extends AbstractMediaCustomizeStep implements Refreshable, ContextProvider, WarningDisplay {
    private static final String KEY = AutoUpdateStep.class.getName();
    private UpdateVersionPanel overrideOptions;
    private JCheckBox legacyCheckBox;
    private JTextField legacyIdsField;

    public AutoUpdateStep(MediaFileWizard wizard) {
        super(wizard, KEY);
        initPage();
    }

    /**
     * Only the legacy checkbox is handled here; every other event goes to the parent step's
     * handler.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == legacyCheckBox) {
            updateFieldState();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public void refresh() {
    }

    /**
     * If the step is not on screen, its section is shown first, so the input error appears next to
     * a control the user can see.
     */
    @Override
    public void showWarning(String message, JComponent source) {
        if (!isShowing()) {
            showSection(getName());
        }
        showInputError(message, source);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][]"));
        panel.add(createOverridePanel(), "growx");
        panel.add(createLegacyPanel(), "growx");
        return panel;
    }

    private JPanel createOverridePanel() {
        JPanel overridePanel = new JPanel(new MigLayout("insets 0", "[grow]", "[]para[]"));
        overridePanel.setBorder(BorderFactory.createTitledBorder("Override Global Options"));
        overridePanel.add(new HintLabel("These settings override the global configuration on the \"Installer->Auto Update Options\" tab."),
                "growx, pad 3");
        overridePanel.add(overrideOptions, "newline, growx");
        return overridePanel;
    }

    private JPanel createLegacyPanel() {
        JPanel legacyPanel = new JPanel(new MigLayout("insets 3", "[][grow]", "[][]"));
        legacyPanel.setBorder(BorderFactory.createTitledBorder("Legacy Media Files"));
        legacyPanel.add(legacyCheckBox);
        legacyPanel.add(legacyIdsField, "growx");
        legacyPanel.add(new HintLabel("IDs of discontinued media files, separated by commas. The update descriptor will direct any affected auto-updaters to this media file."),
                "newline, growx, spanx, gapleft " + indent);
        return legacyPanel;
    }

    @Override
    public String getDisplayName() {
        return "Auto-update options";
    }

    @Override
    protected String getTitle() {
        return "Customize options for auto-updaters";
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        final InstallerMediaConfig mediaFile = getWizard().getMediaFile();
        // The panel works on the settings object held by the media file, and saving writes into
        // that same object.
        overrideOptions.setConfig(mediaFile.getAutoUpdateSettings());
        legacyCheckBox.setSelected(mediaFile.isUseLegacyMediaFileIds());
        legacyIdsField.setText(mediaFile.getLegacyMediaFileIds());
        // Runs after the checkbox is set, so the text field is enabled only when the loaded flag
        // is true.
        updateFieldState();
    }

    @Override
    public void saveSettings() {
        super.saveSettings();
        final InstallerMediaConfig mediaFile = getWizard().getMediaFile();
        overrideOptions.saveConfig(mediaFile.getAutoUpdateSettings());
        mediaFile.setUseLegacyMediaFileIds(legacyCheckBox.isSelected());
        mediaFile.setLegacyMediaFileIds(legacyIdsField.getText());
    }

    @Override
    public boolean validatePage() {
        // Both checks must pass; the panel's check runs only when the parent's validation
        // succeeds.
        return super.validatePage() && overrideOptions.isInputValid();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // This step is passed three times, and it implements Refreshable, ContextProvider and
        // WarningDisplay, the roles through which the panel can call back.
        overrideOptions = new UpdateVersionPanel(false, this, this, this, getOwner());
        legacyCheckBox = new JCheckBox("IDs of legacy media file:");
        legacyIdsField = new TextField();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Without this listener, toggling the checkbox would never reach actionPerformed, and the
        // text field would keep its old enabled state.
        legacyCheckBox.addActionListener(this);
    }

    private void updateFieldState() {
        legacyIdsField.setEnabled(legacyCheckBox.isSelected());
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig config) {
        // The legacy ID row is formatted from the flag and the text together, then passed with the
        // writer to the auto-update settings' summary, so this step writes no table of its own.
        List propsList = new ArrayList();
        propsList.add(new String[]{"Legacy media file IDs",
                HtmlReportExporter.formatOptionalValue(config.isUseLegacyMediaFileIds(), config.getLegacyMediaFileIds())});
        config.getAutoUpdateSettings().appendSummary(pw, propsList);
    }
}
