/*
 * Abstract wizard page that edits one script fragment in a ScriptFileEditor. Subclasses supply the
 * fragment through getScript and the editor's help text through getEditorHelpText. The editor is
 * loaded from that fragment and saved back to it, and only a save that changes the fragment marks
 * the wizard modified.
 */
package com.install4j.gui.views.media2;

import com.install4j.config.fragment.CustomFragment;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.editors.ScriptFileEditor;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;
import com.install4j.config.media.InstallerMediaConfig;

import java.io.PrintWriter;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class ScriptFragmentStep extends PlatformWizardStep {

    private static final String configKey = "install4j.steps.media.steps.installerOptions";
    private ScriptFileEditor editor;

    protected ScriptFragmentStep(MediaFileWizard wizard, String stepId) {
        super(wizard, stepId);
    }

    protected abstract CustomFragment getScript();

    protected abstract String getEditorHelpText();

    public void loadSettings() {
        super.loadSettings();
        editor.loadConfig(getScript());
    }

    public void saveSettings() {
        super.saveSettings();
        // The wizard is flagged only when the editor reports a change, so an unchanged save leaves
        // its modified state as it was.
        boolean modified = editor.saveConfig(getScript());
        if (modified) {
            getWizard().setModified(true);
        }
    }

    public boolean validatePage() {
        // The script is checked before base validation, and a failing script skips the base check.
        return editor.validateScript() && super.validatePage();
    }

    public String getKey() {
        return "install4j.steps.media.steps.installerOptions";
    }

    protected void createComponents() {
        super.createComponents();
        // getEditorHelpText is called while the components are created, so a subclass must be able
        // to answer it at that point.
        editor = new ScriptFileEditor(this, getOwner(), getEditorHelpText());
    }

    protected JPanel buildPanel() {
        JPanel p = new JPanel(new MigLayout("insets 0", "[grow]", "[grow]"));
        p.add(editor, "grow");
        return p;
    }

    public void writeHtml(PrintWriter pw, InstallerMediaConfig mediaFile) {
        // The report holds one row: the step's display name paired with the fragment's display
        // text.
        final String[][] props = new String[][] {
                {
                        getDisplayName(), getScript().getDisplayText()
                }
        };
        HtmlReportExporter.writeKeyValueArrayTable(pw, props);
    }

}
