/*
 * Extends the installation-directory page with an optional custom base directory for content media
 * files. The checkbox and text field are placed into the inherited directory panel through the
 * addDirectoryOptions hook. The checkbox state alone decides whether the field is enabled,
 * validated and saved. Settings move between the form and the ContentMediaConfig held by the
 * wizard: loadSettings sets the checkbox from whether the stored value is blank, and saveSettings
 * writes an empty string when the box is cleared.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomDirectoryStep extends InstallDirectoryStep {

    private JTextField baseDirField;
    private JCheckBox customDirCheckbox;

    public CustomDirectoryStep(MediaFileWizard wizard) {
        // Passing false stops the base constructor from calling initPage, so the page is built
        // once, here, after the base constructor has returned.
        super(wizard, false);
        initPage();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == customDirCheckbox) {
            updateDirectoryFieldState();
        } else {
            super.actionPerformed(e);
        }
    }

    public void loadSettings() {
        super.loadSettings();
        ContentMediaConfig config = (ContentMediaConfig) getWizard().getMediaFile();
        // The stored value is trimmed before display, so a whitespace-only value such as "  "
        // shows an empty field and leaves the checkbox cleared; any non-blank value checks it.
        baseDirField.setText(config.getCustomInstallBaseDir(false).trim());
        customDirCheckbox.setSelected(baseDirField.getText().length() > 0);
        // Syncs the field's enabled state with the checkbox just set, because a programmatic
        // setSelected fires no ActionEvent and so never reaches actionPerformed.
        updateDirectoryFieldState();
    }

    /**
     * A cleared checkbox stores an empty string whatever the field holds, and loadSettings reads
     * that back as an unchecked box; the field text is stored untrimmed.
     */
    public void saveSettings() {
        super.saveSettings();
        ((ContentMediaConfig) getWizard().getMediaFile()).setCustomInstallBaseDir(
                customDirCheckbox.isSelected() ? baseDirField.getText() : "");
    }

    public boolean validatePage() {
        // Base validation runs first and short-circuits; the non-empty check on the base directory
        // applies only while the checkbox is selected.
        return super.validatePage() && (!customDirCheckbox.isSelected() || checkNotEmpty(stepId, baseDirField, "custom installation base directory"));
    }

    protected void createComponents() {
        super.createComponents();
        customDirCheckbox = new JCheckBox("Use custom installation base directory:");
        baseDirField = new TextField();
    }

    protected void registerListeners() {
        super.registerListeners();
        customDirCheckbox.addActionListener(this);
    }

    protected String getHint() {
        // Appends to the inherited hint rather than replacing it.
        return super.getHint() + "Please enter a simple directory name without slashes or backslashes, or a composite relative directory." +
                "The standard location for installed applications is provided by " + "install4j" +
                ". ";
    }

    /**
     * Hook called by the base class while it builds its two-column directory panel; the checkbox
     * takes the first column and the field grows in the second.
     */
    protected void addDirectoryOptions(JPanel panel) {
        panel.add(customDirCheckbox);
        panel.add(createFieldComponent(baseDirField), "growx");
    }

    private void updateDirectoryFieldState() {
        baseDirField.setEnabled(customDirCheckbox.isSelected());
    }

    protected void addSummaryRows(List summaryRows, InstallerMediaConfig mediaFile) {
        super.addSummaryRows(summaryRows, mediaFile);
        ContentMediaConfig content = (ContentMediaConfig) mediaFile;
        String custom;
        // The blank test uses the trimmed value, but the row shows the untrimmed value
        // HTML-escaped; a blank value is reported as an unchecked checkbox image.
        if (content.getCustomInstallBaseDir(false).trim().length() > 0) {
            custom = HtmlUtils.escapeHtml(content.getCustomInstallBaseDir(false));
        } else {
            custom = HtmlReportExporter.checkboxImage(false);
        }
        summaryRows.add(new String[] { "Use custom installation base directory", custom });
    }
}
