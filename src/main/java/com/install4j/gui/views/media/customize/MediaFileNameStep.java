/*
 * Wizard step that chooses between the standard media file name and a custom one for one media
 * file. Two radio buttons enable or disable the name field. A copy button fills the field with the
 * project-wide name pattern as a starting point. The choice is not stored as a separate flag: an
 * empty stored name means standard and any non-blank name means custom. loadSettings, saveSettings
 * and writeHtml all rely on that encoding.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class MediaFileNameStep extends AbstractMediaCustomizeStep {

    private static final String STEP_ID = MediaFileNameStep.class.getName();

    private JRadioButton standardButton;
    private JRadioButton customButton;
    private ButtonGroup buttonGroup;
    private JTextField nameField;
    private JButton copyButton;

    public MediaFileNameStep(MediaFileWizard wizard) {
        super(wizard, STEP_ID);
        initPage();
    }

    /**
     * One listener serves all three buttons. Radio changes refresh the field's enabled state, the
     * copy button fills the field, and every other event goes to the base class.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == standardButton || source == customButton) {
            updateFieldState();
        } else if (source == copyButton) {
            copyDefaultName();
        } else {
            super.actionPerformed(evt);
        }
    }

    @Override
    public boolean validatePage() {
        // Short-circuits, so the name field is checked for content only when the standard option
        // is not selected; any problem is reported under this step's id.
        return standardButton.isSelected() || checkNotEmpty(STEP_ID, nameField, "media file name");
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        InstallerMediaConfig mediaConfig = getWizard().getMediaFile();
        String mediaFileName = mediaConfig.getMediaFileName(false);
        // A stored name of blanks only, for example "  ", trims to length 0 and selects the
        // standard option.
        if (mediaFileName.trim().length() > 0) {
            customButton.setSelected(true);
        } else {
            standardButton.setSelected(true);
        }
        // The field gets the raw stored text in both cases, and updateFieldState then disables it
        // when standard is selected.
        nameField.setText(mediaFileName);
        updateFieldState();
    }

    @Override
    public void saveSettings() {
        InstallerMediaConfig mediaConfig = getWizard().getMediaFile();
        // A custom name is saved trimmed. Standard stores the empty string, which loadSettings
        // reads back as standard, so text typed into the field is dropped.
        if (customButton.isSelected()) {
            mediaConfig.setMediaFileName(nameField.getText().trim());
        } else {
            mediaConfig.setMediaFileName("");
        }
    }

    @Override
    public String getDisplayName() {
        return "Media file name";
    }

    @Override
    protected String getTitle() {
        return "Customize name for media file";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        standardButton = new JRadioButton("Standard name");
        customButton = new JRadioButton("Custom name");
        buttonGroup = new ButtonGroup();
        buttonGroup.add(standardButton);
        buttonGroup.add(customButton);
        nameField = new TextField();
        copyButton = new JButton("Copy Default");
        TabbedPaneUtils.labelFor(copyButton, nameField);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        standardButton.addActionListener(this);
        customButton.addActionListener(this);
        copyButton.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[]0[]"));
        panel.add(new HintLabel("You can override the name of the media file that was defined in the general settings step of install4j. If unsure, choose the standard name option."), "growx");
        panel.add(standardButton);
        panel.add(customButton);
        // The name field and copy button share one row, indented under the radio buttons by the
        // inherited indent value.
        panel.add(FileChooserUtil.createBrowsePanel(createFieldComponent(nameField), copyButton), "growx, gapleft " + indent);
        return panel;
    }

    private void updateFieldState() {
        nameField.setEnabled(customButton.isSelected());
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig mediaConfig) {
        String nameText;
        // Uses the same blank-means-standard rule as loadSettings. A custom name is HTML-escaped;
        // otherwise the report shows the checkbox image for false.
        if (mediaConfig.getMediaFileName(false).trim().length() > 0) {
            nameText = HtmlUtils.escapeHtml(mediaConfig.getMediaFileName(false));
        } else {
            nameText = HtmlReportExporter.checkboxImage(false);
        }
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{{"Override media file name", nameText}});
    }

    /**
     * Fills the field without touching the radio selection. saveSettings keeps the text only if
     * the custom option is selected when the step is saved.
     */
    private void copyDefaultName() {
        nameField.setText(getOptions().getApplicationsSection().getMediaFilePattern(false));
    }
}
