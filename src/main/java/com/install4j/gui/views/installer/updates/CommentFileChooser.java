/*
 * Backs file selection for version comment files with choosers limited to HTML and text
 * extensions. selectFile opens a chooser titled for choosing a file. selectDirectory opens one
 * titled for a new file and passes html as the extension argument. Neither uses its event
 * argument.
 */
package com.install4j.gui.views.installer.updates;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.FileChooserUtils;
import com.install4j.gui.views.editors.FileSelector;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JComponent;

/**
 * Encapsulates the logic for selecting version comment files.
 */
public class CommentFileChooser implements FileSelector {

    /**
     * Given without dots and shared by both choosers.
     */
    private static final String[] fileExtensions = new String[]{"html", "htm", "txt"};
    private JComponent parent;
    private MainFrame context;

    public CommentFileChooser(JComponent parent, MainFrame context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public File selectFile(ActionEvent e) {
        return FileChooserUtils.chooseFile(parent, context, "Choose file for comment text", fileExtensions, "HTML and text files");
    }

    @Override
    public File selectDirectory(ActionEvent e) {
        return FileChooserUtils.chooseFileWithExtension(parent, context, "New file for comment text", fileExtensions, "HTML and text files", "html");
    }
}
