/*
 * Static helpers that open file choosers through FileChooserUtil, starting from the value given by
 * context.getProjectFile(). After a pick, the chosen file's parent directory is passed to
 * context.writeProjectFile.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.gui.FileChooserUtil;
import com.install4j.gui.MainFrame;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooserUtils {
    private FileChooserUtils() {
    }

    public static File chooseFile(Component parent, MainFrame context, String title, String[] wildcards, String filterName) {
        File file = FileChooserUtil.chooseFile(parent, context.getProjectFile(), title, wildcards, filterName);
        // The start location is updated only when a file was chosen and it has a parent directory.
        if (file != null && file.getParent() != null) {
            context.writeProjectFile(file.getParentFile());
        }
        return file;
    }

    /**
     * Uses the chooser's create mode, which accepts only files and has a "Create" button, and can
     * add a default extension to the name.
     */
    public static File chooseFileWithExtension(Component parent, MainFrame context, String title, String[] wildcards, String filterName, String defaultExtension) {
        File file = FileChooserUtil.chooseFileToCreate(parent, context.getProjectFile(), title, wildcards, filterName, null, JFileChooser.FILES_ONLY, "Create", true);
        if (file != null) {
            if (file.getParent() != null) {
                context.writeProjectFile(file.getParentFile());
            }
            if (defaultExtension != null) {
                String fileName = file.getName();
                int lastIndexOfDot = fileName.lastIndexOf('.');
                // The extension is added only when the name has no dot at all. For example,
                // "setup" with "sh" becomes "setup.sh", while "setup.txt" or "v1.2" is kept as is.
                if (lastIndexOfDot < 0) {
                    file = new File(file.getParentFile(), fileName + "." + defaultExtension);
                }
            }
        }
        return file;
    }
}
