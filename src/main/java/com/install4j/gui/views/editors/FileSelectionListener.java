/*
 * Action listener behind a browse button: it asks the FileSelector for a file and writes its path
 * into the paired text field.
 */
package com.install4j.gui.views.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JTextField;

final class FileSelectionListener implements ActionListener {
    final FileSelector chooser;
    final JTextField textField;

    FileSelectionListener(FileSelector chooser, JTextField textField) {
        this.chooser = chooser;
        this.textField = textField;
    }

    public void actionPerformed(ActionEvent e) {
        File selectedFile = chooser.selectFile(e);
        // A null result leaves the field text unchanged. Only selectFile is used here, never
        // selectDirectory.
        if (selectedFile != null) {
            textField.setText(selectedFile.getPath());
        }
    }
}
