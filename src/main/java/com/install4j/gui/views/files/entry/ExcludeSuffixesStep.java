/*
 * Wizard page that edits the comma-separated wildcard exclude list of the DirEntry being defined.
 * onShow copies the entry's stored suffixes into a single text field, and saveSettings writes the
 * trimmed field text back; with no entry the field is cleared and nothing is saved. The page adds
 * nothing to validation, so an empty list is accepted.
 */
package com.install4j.gui.views.files.entry;

import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.files.DirEntry;
import com.install4j.gui.views.fileset.EntryWizard;
import com.install4j.gui.views.fileset.EntryWizardPage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ExcludeSuffixesStep extends EntryWizardPage {

    private static final String stepId = ExcludeSuffixesStep.class.getName();

    private static final String excludeSuffixesStepKey = "install4j.steps.files.definition.steps.excludeSuffixes";

    private JTextField suffixField;

    public ExcludeSuffixesStep(EntryWizard wizard) {
        super(wizard, stepId);
        initPage();
    }

    @Override
    public String getPageName() {
        return "Exclude suffixes";
    }

    @Override
    public void onShow() {
        super.onShow();

        // This page only works for directory entries; any other InstallEntry type fails this cast.
        DirEntry dirEntry = (DirEntry) getEntryWizard().getEntry();
        if (dirEntry == null) {
            // Clears text left over from a previous entry when the wizard has none to show.
            suffixField.setText("");
        } else {
            suffixField.setText(dirEntry.getExcludeSuffixes(false));
        }
    }

    @Override
    public void saveSettings() {
        super.saveSettings();
        DirEntry dirEntry = (DirEntry) getEntryWizard().getEntry();
        if (dirEntry != null) {
            // Trimming removes surrounding blanks only, so " *.txt, *.java " is stored as "*.txt,
            // *.java" with the inner space kept.
            dirEntry.setExcludeSuffixes(suffixField.getText().trim());
        }
    }

    @Override
    protected String getTitle() {
        return "Specify file suffixes that should be excluded";
    }

    @Override
    public String getKey() {
        return excludeSuffixesStepKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        suffixField = new TextField();
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));

        panel.add(new HtmlLabel("<html>" +
                            "If you do not want to distribute files that have " +
                            "certain suffixes, please specify them here as a " +
                            "comma separated list of wildcard entries. " +
                            "<br><br>" +
                            "For example, if you want to exclude files from the " +
                            "selected directory that end in .txt and .java, as well " +
                            "as .svn directories, please enter " +
                            "<code>*.txt,*.java,.svn</code> in the " +
                            "text field below." +
                            "<br><br>" +
                            "This list is added to the global exclude defined on the " +
                            "\"File Options\" tab." +
                            "<br><br>"), "growx");
        panel.add(new JLabel("Excluded suffixes:"));
        // The field passes through createFieldComponent for display, while onShow and saveSettings
        // keep working on suffixField itself.
        panel.add(createFieldComponent(suffixField), "growx");
        return panel;
    }
}
