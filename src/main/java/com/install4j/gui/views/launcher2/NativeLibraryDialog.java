/*
 * Dialog that asks for one directory to add to the native library path and returns it as a File.
 * showDialog clears the field before each showing. The browse button fills the field through a
 * file chooser. createResult turns the trimmed text into a File, or returns null when the
 * non-empty check fails. The chooser opens at the wizard's project file location, and a successful
 * pick moves that location to the chosen entry's parent.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.base.EntryDialog;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NativeLibraryDialog extends EntryDialog {
    private static final String KEY = "install4j.steps.launcher.wizard.dialogs.nativeLibs";

    private static final int DIALOG_WIDTH = 400;

    private JPanel detailPanel;
    private JTextField directoryField;
    private JButton browseButton;

    private static final String HINT_TEXT = "Add the specified directory to the native library path ";
    private HintLabel hintLabel;
    private ConfigWizard nativeLibConfig;

    public NativeLibraryDialog(BaseDialog parent, NativeLibraryPage nativeLibPage) {
        super(parent, nativeLibPage.getWizard());
        // Kept as its own field so chooseDirectory can read and update the chooser's starting
        // location.
        this.nativeLibConfig = nativeLibPage.getWizard();
        initDialog();
    }

    protected String getDialogTitle() {
        return "Enter native library directory";
    }

    public Object showDialog() {
        // Clearing before each showing means a reused dialog never shows the previous entry.
        directoryField.setText("");
        return super.showDialog();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == browseButton) {
            chooseDirectory(directoryField);
        } else {
            super.actionPerformed(e);
        }
    }

    protected int getPreferredHeight() {
        return -1;
    }

    protected int getPreferredWidth() {
        return DIALOG_WIDTH;
    }

    protected String getDialogKey() {
        return KEY;
    }

    protected void createComponents() {
        super.createComponents();
        directoryField = new TextField();
        browseButton = FileChooserUtil.createBrowseButton();
        hintLabel = new HintLabel();
        hintLabel.setText(HINT_TEXT);
    }

    protected void addListeners() {
        super.addListeners();
        browseButton.addActionListener(this);
    }

    protected void addContent(JPanel panel, GridBagConstraints gridBagConstraints) {
        // The detail panel takes spare space in both directions; gridy is advanced so a row added
        // after it lands below.
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel.add(createDetailPanel(), gridBagConstraints);
        gridBagConstraints.gridy++;
    }

    protected Object createResult() {
        // When the check fails, null is returned, and NativeLibraryPage then adds nothing.
        // Otherwise surrounding whitespace is dropped, so "  lib " becomes the File "lib".
        if (checkNotEmpty(directoryField, "a directory")) {
            return new File(directoryField.getText().trim());
        } else {
            return null;
        }
    }


    private JPanel createDetailPanel() {
        detailPanel = createTitledPanel("Detail", new BorderLayout());

        detailPanel.add(createBrowseFieldPanel("Directory:", hintLabel, directoryField, browseButton), BorderLayout.CENTER);
        return detailPanel;
    }


    private void chooseDirectory(JTextField directoryField) {
        File selectedFile = FileChooserUtil.chooseFile(this,
                nativeLibConfig.getProjectFile(), "Choose directory",
                nativeLibConfig.createFileChooser(true));
        if (selectedFile != null) {
            // Only an entry with a parent updates the starting location; a root such as "/" has
            // none and leaves it unchanged.
            if (selectedFile.getParent() != null) {
                nativeLibConfig.setProjectFile(selectedFile.getParentFile());
            }
            // The field receives the full path of the chosen entry, not just its name.
            directoryField.setText(selectedFile.getPath());
        }
    }
}
