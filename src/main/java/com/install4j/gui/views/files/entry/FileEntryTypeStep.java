/*
 * Wizard page where the user picks whether a distribution-tree entry is a whole directory or a set
 * of single files. onShow preselects the radio button that matches the wizard's current entry and
 * stores that type without asking the user. Later clicks reach setEntryType through
 * actionPerformed. For an existing entry, a type switch needs confirmation: on yes the wizard
 * resets the entry, and on no the radio selection is rolled back to the stored type. getEntryType
 * exposes the chosen value to the wizard.
 */
package com.install4j.gui.views.files.entry;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.HintLabel;
import com.melmedor.DialogHelper;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.InstallEntry;
import com.install4j.gui.views.fileset.EntryWizard;
import com.install4j.gui.views.fileset.EntryWizardPage;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class FileEntryTypeStep extends EntryWizardPage {
    private static final String CLASS_NAME = FileEntryTypeStep.class.getName();
    private static final String HELP_ID = "install4j.steps.files.definition.wizard";

    private JRadioButton directoryButton;
    private JRadioButton singleFilesButton;
    /**
     * Makes the two buttons mutually exclusive, so selecting one in code, as onShow and
     * setEntryType do, deselects the other.
     */
    private ButtonGroup typeGroup;
    // 0: not chosen yet, 1: directory, 2: single files
    private int entryType;

    public FileEntryTypeStep(EntryWizard entryWizard) {
        super(entryWizard, CLASS_NAME);
        initPage();
    }

    /**
     * Handles only the two type buttons. Events from any other source go to the base page so its
     * own controls keep working.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == directoryButton) {
            setEntryType(EntryWizard.TYPE_DIRECTORY);
        } else if (source == singleFilesButton) {
            setEntryType(EntryWizard.TYPE_FILE);
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Accepts the page unconditionally, because the choice is already held in entryType by the
     * time the user can leave.
     */
    @Override
    public boolean validatePage() {
        return true;
    }

    /**
     * Sets entryType directly instead of calling setEntryType, so showing the page never opens the
     * confirmation dialog. A null entry defaults to directory. An entry that is neither DirEntry
     * nor FileEntry leaves both the buttons and entryType untouched.
     */
    @Override
    public void onShow() {
        super.onShow();
        InstallEntry entry = getEntryWizard().getEntry();
        if (entry == null || entry instanceof DirEntry) {
            directoryButton.setSelected(true);
            entryType = EntryWizard.TYPE_DIRECTORY;
        } else if (entry instanceof FileEntry) {
            singleFilesButton.setSelected(true);
            entryType = EntryWizard.TYPE_FILE;
        }
    }

    public int getEntryType() {
        return entryType;
    }

    /**
     * Restart is enabled only when an existing entry is being edited. It is set before the base
     * class updates the remaining buttons.
     */
    @Override
    public void updateButtons() {
        restartButton.setEnabled(!getEntryWizard().isNewEntry());
        super.updateButtons();
    }

    @Override
    protected String getTitle() {
        return "Select type of entry";
    }

    @Override
    public String getKey() {
        return HELP_ID;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        directoryButton = new JRadioButton("Directory");
        singleFilesButton = new JRadioButton("Single files");

        typeGroup = new ButtonGroup();
        typeGroup.add(directoryButton);
        typeGroup.add(singleFilesButton);

        // The base page's header label is hidden; the hint labels built in buildPanel carry the
        // instructions instead.
        headerLabel.setVisible(false);
    }

    /**
     * Registering this page on both buttons routes their clicks into actionPerformed.
     */
    @Override
    protected void registerListeners() {
        super.registerListeners();
        directoryButton.addActionListener(this);
        singleFilesButton.addActionListener(this);

    }

    @Override
    protected JPanel buildPanel() {
        // One column with one component per row: intro hint, Directory button, its indented hint,
        // Single files button, its indented hint. The row constraints add a paragraph gap after
        // the intro and an unrelated gap before the second option.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[][]unrel[][]"));
        HintLabel label = new HintLabel("You can add single files or directories to the distribution tree. Please select the desired type of the entry:");
        panel.add(label, "growx");
        panel.add(directoryButton);

        label = new HintLabel("The contents of a directory and all its subdirectories are added recursively to the currently selected position in the distribution tree. You can specify excluded suffixes and specifically excluded files and directories.");
        panel.add(label, "growx, gapleft " + indent);
        panel.add(singleFilesButton);
        label = new HintLabel("A number of selected files from arbitrary locations are added to the currently selected position in the distribution tree");
        panel.add(label, "growx, gapleft " + indent);
        return panel;
    }

    /**
     * Decides whether a type change is applied silently or needs confirmation. Example: the user
     * edits an existing directory entry, so entryType is TYPE_DIRECTORY, and clicks Single files.
     * The entry is not new, so the dialog opens. Yes stores TYPE_FILE and resets the wizard's
     * entry. No re-selects Directory. Clicking the type that is already stored returns at once.
     */
    private void setEntryType(int entryType) {
        if (entryType == this.entryType)
            return;
        // No confirmation is needed while no type has been chosen yet or the entry is still new,
        // because later steps then hold nothing that a reset would discard.
        if (this.entryType == 0 || getEntryWizard().isNewEntry()) {
            this.entryType = entryType;
            return;
        }
        DialogOption result = DialogHelper.showConfirmDialog(getOwnerWindow(),
            "Changing the type will delete all information in the following steps. Continue?",
            DialogOption.YES, DialogOption.NO,
            JOptionPane.QUESTION_MESSAGE);
        if (result.isYes()) {
            this.entryType = entryType;
            getEntryWizard().resetEntry();
        } else {
            // The click has already moved the radio selection, so restoring it keeps the buttons
            // in step with the unchanged entryType.
            if (this.entryType == EntryWizard.TYPE_DIRECTORY) {
                directoryButton.setSelected(true);
            } else if (this.entryType == EntryWizard.TYPE_FILE) {
                singleFilesButton.setSelected(true);
            }
        }
    }
}
