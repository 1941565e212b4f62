package com.melmedor.wizard.io;

import com.app.splash.Project;
import com.melmedor.MelmedorApplication;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for the file a configuration is saved to.
 */
public class FileSaver {

    private FileSaver() {
    }

    /**
     * The chosen file, with the configuration extension added if it has none; null if the user
     * cancelled or refused to overwrite an existing file.
     */
    public static File chooseSaveFile(Component parent) {
        JFileChooser chooser = new JFileChooser(MelmedorApplication.markStart().getProjectFile(null));
        chooser.setDialogTitle("Save configuration");
        chooser.setFileFilter(new FileNameExtensionFilter(MelmedorApplication.programName + " configurations (*"
                + Project.FILE_EXTENSION + ")", Project.FILE_EXTENSION.substring(1)));
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        if (file.getName().indexOf('.') < 0) {
            file = new File(file.getPath() + Project.FILE_EXTENSION);
        }
        if (file.exists() && JOptionPane.showConfirmDialog(parent, "The file " + file + " exists. Overwrite it?",
                "Save configuration", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return null;
        }
        return file;
    }
}
