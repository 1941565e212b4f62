/*
 * Browse-button action for one code-signing path field. It opens a file chooser titled "Choose "
 * plus the row title, for example "Choose PVK file", filtered by the given extensions and
 * dialogTitle, and starting from the context's project file. After a selection it puts the path in
 * the field and calls the step's checkContent so the path is stored. A cancelled dialog returns
 * null and changes nothing.
 */
package com.install4j.gui.views.general;

import com.welneria.framework.gui.FileChooserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JTextField;

class FileChooserListener implements ActionListener {
    final String title;
    final String[] extensions;
    final String dialogTitle;
    final JTextField field;
    final CodeSigningStep step;

    FileChooserListener(CodeSigningStep step, String title, String[] extensions, String dialogTitle, JTextField field) {
        this.step = step;
        this.title = title;
        this.extensions = extensions;
        this.dialogTitle = dialogTitle;
        this.field = field;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        File file = FileChooserUtil.chooseFile(step.getParentPanel().getContext(), step.getParentPanel().getContext().getProjectFile(),
                "Choose " + title, extensions, dialogTitle);
        if (file != null) {
            field.setText(file.toString());
            step.getParentPanel().getContext().writeProjectFile(file);
            step.checkContent();
        }
    }
}
