/*
 * Wizard page that chooses how a content media file ships its installer data files, as one of the
 * ContentFilesType values, and sets the HTTP URL used when they are downloaded. Radio-button
 * events flow through actionPerformed to updateUrlState, which enables the URL field only for
 * DOWNLOADABLE; loadSettings calls the same method after filling the form. The type and the URL
 * text are both read from and written back to the ContentMediaConfig held by the wizard. The URL
 * is validated only when the download type is chosen.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.media.ContentFilesType;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class DataFilesStep extends PlatformWizardStep {

    private static final String stepId = DataFilesStep.class.getName();
    private static final String configKey = "install4j.steps.media.steps.dataFiles";

    /**
     * One radio button per ContentFilesType value; the selected value is the enum constant itself,
     * which is why saveSettings can cast it.
     */
    private RadioButtonGroup typeSelector;
    private JTextField urlField;

    public DataFilesStep(MediaFileWizard wizard) {
        super(wizard, stepId);
        initPage();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Only events from the type group are handled here; every other source is passed on to the
        // base class.
        if (typeSelector.isSource(source)) {
            updateUrlState();
        } else {
            super.actionPerformed(e);
        }
    }

    public String getKey() {
        return configKey;
    }

    protected JPanel buildPanel() {
        // The row constraints put a paragraph gap between the hint and the option rows that follow
        // it.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]para[][][][][]"));

        StringBuilder message = new StringBuilder();
        message.append("The installer data files contain the files in the " +
                        "distribution tree.The number of these files depends on how you have " +
                        "defined the installation components.\n\n");
        message.append("The data files can be included into the installer, " +
                "placed externally into a directory next to the installer " +
                        "(suitable for CD installers) or be downloaded during the installation.");

        panel.add(new HintLabel(message.toString()), "growx");

        // newline starts the radio buttons on a fresh row below the hint.
        typeSelector.addTo(panel, "newline");

        // split keeps the label and the URL field on one row, indented by the shared indent.
        panel.add(TabbedPaneUtils.labelFor(new JLabel("HTTP download URL:"), urlField), "newline, split, gapleft " + indent);
        panel.add(createFieldComponent(urlField), "growx");
        panel.add(TabbedPaneUtils.labelFor(new HintLabel("Note that only installation components that have been marked as downloadable will be externalized during the compilation."), urlField),
                "newline, growx, gapleft " + indent);
        return panel;
    }

    public String getDisplayName() {
        return "Data files";
    }

    protected String getTitle() {
        return "Installer data files";
    }

    public void loadSettings() {
        super.loadSettings();
        ContentMediaConfig content = (ContentMediaConfig) getWizard().getMediaFile();
        typeSelector.setSelectedValue(content.getContentFilesType());
        urlField.setText(content.getDownloadURL(false));
        // Runs after the type is restored so the URL field's enabled state matches the loaded
        // type.
        updateUrlState();
    }

    public void saveSettings() {
        super.saveSettings();

        ContentMediaConfig content = (ContentMediaConfig) getWizard().getMediaFile();
        content.setContentFilesType((ContentFilesType) typeSelector.getSelectedValue());
        // The URL is saved whatever the type, so a URL entered for downloading is kept after
        // switching to another type.
        content.setDownloadURL(urlField.getText());
    }

    public boolean validatePage() {
        return super.validatePage() && isUrlValid();
    }

    private boolean isUrlValid() {
        // For the other types the URL is neither checked nor required, even if the field holds
        // text.
        if (typeSelector.isSelected(ContentFilesType.DOWNLOADABLE)) {
            return validateUrlField(urlField);
        }
        return true;
    }

    protected void createComponents() {
        super.createComponents();
        typeSelector = new RadioButtonGroup(ContentFilesType.values());
        urlField = new TextField(" ");
    }

    protected void registerListeners() {
        super.registerListeners();
        // The step itself receives the group's events in actionPerformed.
        typeSelector.addActionListener((ActionListener) this);
    }

    private void updateUrlState() {
        boolean downloadable = typeSelector.isSelected(ContentFilesType.DOWNLOADABLE);
        urlField.setEnabled(downloadable);
    }


    /**
     * The report shows only the data file type, through the enum's toString; the download URL is
     * not written.
     */
    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig mediaFile) {
        final String[][] props = new String[][] {
                {
                        "Data file type", ((ContentMediaConfig) mediaFile).getContentFilesType().toString()
                }
        };
        HtmlReportExporter.writeKeyValueArrayTable(pw, props);
    }
}
