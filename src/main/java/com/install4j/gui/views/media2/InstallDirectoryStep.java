/*
 * Wizard page for the name of a media file's installation directory, built as a template that
 * subclasses extend. buildPanel assembles a titled directory panel from getHint and
 * addDirectoryOptions, then adds the output of addCustomFields and a customize button, with
 * getExtraLayout supplying row constraints for the extra fields. writeHtml starts the report with
 * the directory row and lets addSummaryRows append more before the table is written. The boolean
 * constructor lets a subclass call initPage from its own constructor.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InstallDirectoryStep extends PlatformWizardStep {

    /**
     * Protected so subclasses share it; both constructors register the step under this id.
     */
    protected static final String stepId = InstallDirectoryStep.class.getName();
    private static final String configKey = "install4j.steps.media.steps.installerOptions";

    private JTextField directoryField;
    private JButton customizeButton;

    public InstallDirectoryStep(MediaFileWizard wizard) {
        // The public form builds the page right away.
        this(wizard, true);
    }

    protected InstallDirectoryStep(MediaFileWizard wizard, boolean init) {
        super(wizard, stepId);
        // Subclasses pass false when they call initPage from their own constructor instead.
        if (init) {
            initPage();
        }
    }

    public void refresh() {
        // The customize button shows only when the owner window finds at least one component under
        // this step's id; the check is repeated on every refresh before the base refresh runs.
        customizeButton.setVisible(getOwnerWindow().findComponentsByKey(stepId).size() > 0);
        super.refresh();
    }

    public boolean validatePage() {
        // A blank directory fails; no other constraint on the name is enforced here.
        return checkNotEmpty(stepId, directoryField, "installation directory");
    }

    public void loadSettings() {
        super.loadSettings();
        InstallerMediaConfig media = getWizard().getMediaFile();
        directoryField.setText(media.getInstallDir(false));
    }

    public void saveSettings() {
        InstallerMediaConfig media = getWizard().getMediaFile();
        media.setInstallDir(directoryField.getText());
    }

    public String getDisplayName() {
        return "Installer options";
    }

    protected String getTitle() {
        return "Configure installer options";
    }

    public String getKey() {
        return configKey;
    }

    protected void createComponents() {
        super.createComponents();
        directoryField = new TextField();
        customizeButton = createButton(stepId);
    }

    protected JPanel buildPanel() {
        // One row for the directory panel, then any rows from getExtraLayout, then a paragraph gap
        // before the customize button; for example an extra layout of "[][]" gives "[][][]para[]".
        JPanel p = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]" + getExtraLayout() + "para[]"));
        p.add(createDirectoryPanel(), "growx");
        addCustomFields(p);

        p.add(customizeButton);
        return p;
    }

    /**
     * Hook for subclasses to add rows between the directory panel and the button; empty here.
     */
    protected void addCustomFields(JPanel panel) {
        
    }

    protected String getExtraLayout() {
        return "";
    }

    protected String getHint() {
        return "Please enter a name for the directory where your application should be installed. ";
    }

    private JPanel createDirectoryPanel() {
        JPanel p = createTitledPanel("Installation Directory",
                new MigLayout("insets 0", "[][grow]",
                        "[][]"));
        // spanx lets the hint and field cover both columns, leaving the two-column grid to
        // addDirectoryOptions.
        p.add(new HintLabel(getHint()), "growx, spanx");
        p.add(createFieldComponent(directoryField), "growx, spanx");
        addDirectoryOptions(p);
        return p;
    }

    protected void addDirectoryOptions(JPanel panel) {
        
    }

    public void writeHtml(PrintWriter pw, InstallerMediaConfig mediaFile) {
        List summaryRows = new ArrayList();
        // The directory is HTML-escaped because the row goes into an HTML table.
        summaryRows.add(new String[] { "Installation directory", HtmlUtils.escapeHtml(mediaFile.getInstallDir(false)) });
        addSummaryRows(summaryRows, mediaFile);
        HtmlReportExporter.writeKeyValueTable(pw, summaryRows);
    }

    protected void addSummaryRows(List summaryRows, InstallerMediaConfig mediaFile) {
        
    }
}
