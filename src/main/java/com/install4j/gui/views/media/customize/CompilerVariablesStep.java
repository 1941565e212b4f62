/*
 * Wizard step that lets one media file override the project's compiler variables in an editable
 * override table, and adds a summary of those overrides to the HTML report. The table panel is
 * created in createComponents and placed in buildPanel. loadSettings asks the table to refresh its
 * rows for the media file the wizard now holds. saveSettings copies nothing itself: it only calls
 * stopEditing on the table, whose model reads its rows from the media file's variable list.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.HintLabel;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CompilerVariablesStep extends AbstractMediaCustomizeStep {

    private static final String STEP_ID = CompilerVariablesStep.class.getName();

    /**
     * Created in createComponents; loadSettings, saveSettings and buildPanel dereference it, so
     * they rely on that having run first.
     */
    private ResetVariablesAction variablesEditor;

    public CompilerVariablesStep(MediaFileWizard wizard) {
        super(wizard, STEP_ID);
        initPage();
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        // Fires a full data change on the table model so the rows are re-read from the media file
        // the wizard is now editing.
        variablesEditor.resetVariables();
    }

    @Override
    public void saveSettings() {
        variablesEditor.stopEditing();
    }

    @Override
    public String getDisplayName() {
        return "Compiler variables";
    }

    @Override
    protected String getTitle() {
        return "Override compiler variables";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        variablesEditor = new ResetVariablesAction(getWizard());
    }

    @Override
    protected JPanel buildPanel() {

        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        panel.add(new HintLabel("Variables that have been defined on the \"Compiler variables\" tab of the \"General settings\" step can be overridden for this " +
                "media file." + "\n\n" + "Please double click on the \"Variable value\" column to override a variable."), "growx");
        panel.add(variablesEditor, "grow");
        return panel;
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig mediaConfig) {
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{{"Override compiler variables", buildSummary(mediaConfig)}});
    }

    /**
     * Writes the variable table into an in-memory buffer so it can be nested as the value cell of
     * writeHtml's key-value table. The flush makes sure buffered PrintWriter output reaches the
     * StringWriter before it is read.
     */
    private String buildSummary(InstallerMediaConfig mediaConfig) {
        StringWriter strWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(strWriter);
        HtmlReportExporter.writeEntryTable(pw, mediaConfig.getVariableList().getVariables(), "no variables overridden");
        pw.flush();
        return strWriter.toString();
    }
}
