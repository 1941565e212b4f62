/*
 * Extends the extraction-directory step with a titled "Media Options" panel for Debian package
 * settings: bzip2 compression, archive description, dependencies, maintainer email and an optional
 * architecture. loadSettings copies values from the wizard's LinuxDebMediaConfig into the widgets,
 * saveSettings writes them back, and addSummaryRows renders the same values as HTML report rows.
 * The architecture check box controls whether its text field is enabled, both after a load and on
 * each click. loadSettings, validatePage and the panel builder all use the widgets that
 * createComponents creates, so createComponents has to run before any of them.
 */
package com.install4j.gui.views.e.unix;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.LinuxDebMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media2.ExtractionDirectoryStep;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class DebOptionsPanel extends ExtractionDirectoryStep {

    private JCheckBox useBzip2;
    private JTextField archiveDescription;
    private JTextField dependencies;
    private JTextField maintainerEmail;
    private JCheckBox architectureCheckBox;
    private TextField architecture;

    public DebOptionsPanel(MediaFileWizard wizard) {
        super(wizard);
    }

    /**
     * Clicks on the architecture check box only refresh the field's enabled state. Every other
     * action goes to the superclass handler, so its own controls keep working.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == architectureCheckBox) {
            createDirectoryPanel();
        } else {
            super.actionPerformed(e);
        }
    }

    public void loadSettings() {
        super.loadSettings();
        // The cast assumes the wizard is editing a Debian media file. Any other config type throws
        // ClassCastException here and again in saveSettings.
        LinuxDebMediaConfig debMediaFile = (LinuxDebMediaConfig)getWizard().getMediaFile();

        useBzip2.setSelected(debMediaFile.isBzip());
        archiveDescription.setText(debMediaFile.getDescription(false));
        dependencies.setText(debMediaFile.getDependencies(false));
        maintainerEmail.setText(debMediaFile.getMaintainerEmail(false));
        architectureCheckBox.setSelected(debMediaFile.isArchitectureSet());
        architecture.setText(debMediaFile.getArchitecture(false));

        // This runs after the check box has been set from the config, so the architecture field's
        // enabled state matches the loaded value without a user click.
        createDirectoryPanel();
    }

    public void saveSettings() {
        super.saveSettings();
        LinuxDebMediaConfig debMediaFile = (LinuxDebMediaConfig)getWizard().getMediaFile();
        debMediaFile.setBzip(useBzip2.isSelected());
        // Description, dependencies and email are trimmed before they are stored, so blanks the
        // user typed at either end are dropped.
        debMediaFile.setDescription(archiveDescription.getText().trim());
        debMediaFile.setDependencies(dependencies.getText().trim());
        debMediaFile.setMaintainerEmail(maintainerEmail.getText().trim());
        debMediaFile.setArchitectureSet(architectureCheckBox.isSelected());
        debMediaFile.setArchitecture(architecture.getText());
    }

    public boolean validatePage() {
        // The architecture text is required only while the check box is ticked, so an empty field
        // passes when the box is clear. A failure here returns false before the superclass
        // validation runs.
        if (architectureCheckBox.isSelected()) {
            if (!checkNotEmpty(stepId, architecture, "architecture")) {
                return false;
            }
        }

        return super.validatePage();
    }

    protected void createComponents() {
        super.createComponents();
        
        useBzip2 = new JCheckBox("Use bzip2 compression method");
        archiveDescription = new TextField();

        this.dependencies = new TextField();
        maintainerEmail = new TextField();
        architectureCheckBox = new JCheckBox("Set architecture: ");
        architecture = new TextField(11);
    }

    protected void registerListeners() {
        super.registerListeners();

        // Only the architecture box needs a listener here. actionPerformed tells its events apart
        // from the superclass's sources by comparing event sources.
        architectureCheckBox.addActionListener(this);
    }

    private void createDirectoryPanel() {
        architecture.setEnabled(architectureCheckBox.isSelected());
    }

    protected void addCustomFields(JPanel jPanel) {
        // The Debian options panel is added to the layout the superclass supplies and stretched to
        // the full width.
        jPanel.add(createMediaPanel(), "growx");
    }

    protected String getExtraLayout() {
        return "[]";
    }

    private JPanel createMediaPanel() {
        // The panel has two columns, a label column and a growing field column, and wraps after
        // every second component. The bzip2 box spans both columns on the first row, and an
        // unrelated-sized gap follows that row.
        JPanel mediaPanel = createTitledPanel("Media Options",
                new MigLayout("insets 3, wrap",
                        "[][grow]",
                        "[]unrel[][][]"));

        mediaPanel.add(useBzip2, "spanx");
        mediaPanel.add(new JLabel("Archive description:"));
        mediaPanel.add(createFieldComponent(archiveDescription), "growx");
        mediaPanel.add(new JLabel("Dependencies:"));
        mediaPanel.add(createFieldComponent(dependencies), "growx");
        mediaPanel.add(new JLabel("Maintainer email:"));
        mediaPanel.add(createFieldComponent(maintainerEmail), "growx");
        // The check box sits in the label column, so the architecture field lines up with the
        // other text fields.
        mediaPanel.add(architectureCheckBox);
        mediaPanel.add(createFieldComponent(architecture), "growx");
        return mediaPanel;
    }

    @Override
    protected void addSummaryRows(List list, InstallerMediaConfig mediaFile) {
        super.addSummaryRows(list, mediaFile);
        LinuxDebMediaConfig debMediaConfig = (LinuxDebMediaConfig)mediaFile;
        list.add(new String[] {"Use bzip2 compression method", HtmlReportExporter.checkboxImage(debMediaConfig.isBzip())});
        // Config text is HTML-escaped before it enters the report, so a character such as < in a
        // description shows literally.
        list.add(new String[] {"Archive description:", HtmlUtils.escapeHtml(debMediaConfig.getDescription(false))});
        list.add(new String[] {"Dependencies:", HtmlUtils.escapeHtml(debMediaConfig.getDependencies(false))});
        list.add(new String[] {"Maintainer email:", HtmlUtils.escapeHtml(debMediaConfig.getMaintainerEmail(false))});
        // An unset architecture is reported as "all". A set one shows its escaped text: if
        // architectureSet is true and the value is "amd64", the row reads Architecture: amd64.
        list.add(new String[] {"Architecture:", debMediaConfig.isArchitectureSet() ? HtmlUtils.escapeHtml(debMediaConfig.getArchitecture(false)) : "all"});
    }

}
