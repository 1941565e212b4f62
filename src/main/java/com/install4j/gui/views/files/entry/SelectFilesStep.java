/*
 * Wizard page that gathers the files for a FileEntry in a SelectFilesChooser. onShow preloads the
 * single file of an existing entry, or an empty list for a new one, and keeps that list as
 * initialFiles; validatePage compares the current list with it to flag the wizard as modified and
 * then requires at least one file. getSelectedFiles hands the current entries to callers.
 */
package com.install4j.gui.views.files.entry;

import com.welneria.framework.gui.HintLabel;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.files.FileEntry;
import com.install4j.gui.views.fileset.EntryWizard;
import com.install4j.gui.views.fileset.EntryWizardPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SelectFilesStep extends EntryWizardPage {

    private static final String stepId = SelectFilesStep.class.getName();

    private static final String selectFilesStepKey = "install4j.steps.files.definition.steps.selectFiles";

    private SelectFilesChooser fileChooser;

    /**
     * Set on each onShow; validatePage reads it, so the page is expected to be shown before it is
     * validated.
     */
    private List initialFiles;

    public SelectFilesStep(EntryWizard wizard) {
        super(wizard, stepId);
        initPage();
    }

    @Override
    public String getPageName() {
        return "Select files";
    }

    @Override
    public void onShow() {
        super.onShow();

        FileEntry fileEntry = (FileEntry) getEntryWizard().getEntry();
        // A new entry starts with an empty list even if an entry object already exists, so only
        // edits preload a file.
        if (fileEntry != null && !getEntryWizard().isNewEntry()) {
            List files = new ArrayList();
            files.add(new File(fileEntry.getFile(false)));
            fileChooser.setEntries(files);
        } else {
            fileChooser.setEntries(new ArrayList());
        }
        initialFiles = fileChooser.getEntries();

    }

    @Override
    public boolean validatePage() {
        // List equality is order-sensitive, so reordering the same files also counts as a change;
        // the flag is set even if the check below then fails.
        if (!initialFiles.equals(fileChooser.getEntries())) {
            getEntryWizard().setModified(true);
        }

        if (fileChooser.getEntryCount()==0) {
            showSection(stepId);
            LookAndFeelSetup.showMessage(getEntryWizard(), "Please select at least one file.", JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    public List getSelectedFiles() {
        return fileChooser.getEntries();
    }

    @Override
    protected String getTitle() {
        return "Select files to add to the distribution tree";
    }

    @Override
    public String getKey() {
        return selectFilesStepKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        fileChooser = new SelectFilesChooser(this);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][][grow]"));

        panel.add(new HintLabel("Please select any number of files from arbitrary locations. The selected files will be added to the currently selected position in the distribution tree.\n\n"), "growx");

        panel.add(new JLabel("Selected files:"));
        panel.add(fileChooser, "grow");
        return panel;
    }

}
