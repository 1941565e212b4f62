/*
 * Wizard page that picks the source directory of a DirEntry and decides whether its contents go
 * directly into the current tree position or into a named subdirectory. onShow loads the entry, or
 * defaults to DIRECT with blank fields, saveSettings stores the trimmed texts and the mode, and
 * validatePage chains the checks so each runs only if the one before passed. The directory check
 * expands project variables first and lets the user keep a directory that does not exist after
 * confirming.
 */
package com.install4j.gui.views.files.entry;

import com.melmedor.compiler.FileUtils;
import com.app.splash.SplashException;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.text.TextField;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.DirEntryMode;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.fileset.EntryWizard;
import com.install4j.gui.views.fileset.EntryWizardPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class SelectDirectoryStep extends EntryWizardPage {

    private static final String stepId = SelectDirectoryStep.class.getName();

    private static final String selectDirectoryStepKey = "install4j.steps.files.definition.steps.selectDirectory";

    private JTextField directoryField;
    private JButton browseButton;

    private RadioButtonGroup directoryTypeBox;
    private JTextField subdirectoryField;

    public SelectDirectoryStep(EntryWizard wizard) {
        super(wizard, stepId);
        initPage();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == browseButton) {
            chooseDirectory();
        } else if (directoryTypeBox.isSource(source)) {
            updateSubdirectoryState();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public String getPageName() {
        return "Select directory";
    }

    @Override
    public void onShow() {
        super.onShow();

        DirEntry dirEntry = (DirEntry) getEntryWizard().getEntry();
        if (dirEntry == null) {
            directoryField.setText("");
            directoryTypeBox.setSelectedValue(DirEntryMode.DIRECT);
            subdirectoryField.setText("");
        } else {
            directoryField.setText(dirEntry.getFile(false));
            directoryTypeBox.setSelectedValue(dirEntry.getEntryMode());
            subdirectoryField.setText(dirEntry.getSubDirectory(false));
        }

        // Runs after both branches so the field's enabled state matches the mode just loaded,
        // including the DIRECT default.
        updateSubdirectoryState();
    }

    @Override
    public void saveSettings() {
        super.saveSettings();

        DirEntry dirEntry = (DirEntry) getEntryWizard().getEntry();
        if (dirEntry != null) {
            dirEntry.setFile(directoryField.getText().trim());
            dirEntry.setEntryMode((DirEntryMode)directoryTypeBox.getSelectedValue());
            dirEntry.setSubDirectory(subdirectoryField.getText().trim());
        }
    }

    @Override
    public boolean validatePage() {
        // Order matters: emptiness first, then existence, and the subdirectory name is checked
        // only in SUBDIR mode, so DIRECT with a blank subdirectory still passes.
        return checkNotEmpty(stepId, directoryField, "directory") && validateDirectory() && (directoryTypeBox.getSelectedValue()==DirEntryMode.DIRECT || validateSubdirectory());
    }

    private boolean validateSubdirectory() {
        String subDir = subdirectoryField.getText();
        // Only a bare name is allowed: "ext" passes, while "lib/ext" or "lib\ext" is rejected on
        // either platform.
        if (subDir.contains("/") || subDir.contains("\\")) {
            if (!isShowing()) {
                showSection(stepId);
            }
            LookAndFeelSetup.showMessage(getOwnerWindow(), "Please enter a simple directory name without file separators.", JOptionPane.WARNING_MESSAGE);
            subdirectoryField.requestFocus();
            return false;
        } else {
            // A name without separators must still be non-empty to pass.
            return checkNotEmpty(stepId, subdirectoryField, "subdirectory");
        }
    }

    @Override
    protected String getTitle() {
        return "Select directory to add to the distribution tree";
    }

    @Override
    public String getKey() {
        return selectDirectoryStepKey;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        directoryField = new TextField();
        browseButton = FileChooserUtil.createBrowseButton();

        directoryTypeBox = new RadioButtonGroup(DirEntryMode.values());
        subdirectoryField = new TextField();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        browseButton.addActionListener(this);
        directoryTypeBox.addActionListener((ActionListener) this);
    }

    @Override
    protected JPanel buildPanel() {
        // The two-column grid puts the label next to the browse panel; the last row is nogrid so
        // the SUBDIR button and its field sit side by side without aligning to the columns above.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[]para[]para[][nogrid]"));

        panel.add(new HintLabel("Please select a directory that contains files you would like to distribute. The contents of that directory will be added recursively to the currently selected position in the distribution tree."), "growx, spanx");

        panel.add(new JLabel("Selected directory:"));

        panel.add(FileChooserUtil.createBrowsePanel(getEntryWizard().createFieldComponent(directoryField), browseButton), "growx");

        panel.add(new HintLabel("\nWhere would you like to add the files that are contained in the selected directory?"), "newline, growx, spanx");

        panel.add(directoryTypeBox.getButton(DirEntryMode.DIRECT), "newline, spanx");
        panel.add(directoryTypeBox.getButton(DirEntryMode.SUBDIR), "newline");
        panel.add(getEntryWizard().createFieldComponent(subdirectoryField), "growx");

        return panel;
    }

    private void chooseDirectory() {
        MainFrame owner = getOwner();
        // Starts in the last directory remembered by the main frame; null means the dialog was
        // cancelled and nothing changes.
        File directory = FileChooserUtil.chooseDirectory(getOwnerWindow(), owner.getLastDirectory(), "Choose directory");
        if (directory != null) {
            // Remembers the parent, so choosing /home/u/build/dist makes the next browse open in
            // /home/u/build.
            owner.setLastDirectory(directory.getParentFile());
            directoryField.setText(directory.toString());
            // Prefills the subdirectory with the chosen directory's name, e.g. dist, unless the
            // user already typed one into the enabled field; in DIRECT mode it is always
            // overwritten, so switching to SUBDIR later shows a matching name.
            if (subdirectoryField.getText().isEmpty() || !subdirectoryField.isEnabled()) {
                subdirectoryField.setText(directory.getName());
            }
        }
    }

    private boolean validateDirectory() {
        String replaced;
        try {
            // Variables are expanded with the project's variable set before the file is looked up;
            // a failed expansion is reported and fails validation.
            replaced = getOwner().getProjectConfig().getVariableSet().resolve(directoryField.getText().trim());
        } catch (SplashException e) {
            LookAndFeelSetup.showMessage(getEntryWizard(), "Error with variable replacement:\n" + e.getMessage(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        File dir = FileUtils.resolveFile(replaced, getOwner().getProjectConfig());
        if (!dir.exists()) {
            // Brings this page to the front before asking, so the question refers to input the
            // user can see.
            showSection(stepId);

            String confirmationMessage = "The directory \"" + replaced + "\" does not exist.";
            // The raw text is checked for variable syntax, while the message names the expanded
            // path.
            if (directoryField.getText().indexOf("${") > -1) {
                confirmationMessage += "\nWhen your directory expression contains variables, the\n" +
                        "expanded value should resolve to an existing directory.";
            }
            confirmationMessage += "\n\nDo you wish to continue anyway?";

            DialogOption result = LookAndFeelSetup.showConfirmDialog(getEntryWizard(), confirmationMessage, DialogOption.YES, DialogOption.NO, JOptionPane.WARNING_MESSAGE);
            // Any answer other than Yes puts focus back on the field; Yes accepts the missing
            // directory.
            if (!result.isYes()) {
                directoryField.requestFocus();
                return false;
            }
        }
        return true;
    }

    private void updateSubdirectoryState() {
        subdirectoryField.setEnabled(directoryTypeBox.getSelectedValue()==DirEntryMode.SUBDIR);
    }
}
