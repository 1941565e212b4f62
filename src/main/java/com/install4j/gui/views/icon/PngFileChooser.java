/*
 * Provides the file selection for the icon image table: it opens a chooser restricted to PNG
 * files, owned by the given component, and offers no directory selection.
 */
package com.install4j.gui.views.icon;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.FileChooserUtils;
import com.install4j.gui.views.editors.FileSelector;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

public class PngFileChooser implements FileSelector {

    private static final String[] PNG_EXTENSIONS = {"png"};

    private Component parent;
    private MainFrame project;

    public PngFileChooser(Component parent, MainFrame project) {
        this.parent = parent;
        this.project = project;
    }

    @Override
    public File selectFile(ActionEvent actionEvent) {
        // The chooser's result, including any null it returns, is passed straight to the caller.
        return FileChooserUtils.chooseFile(parent, project, "Choose a PNG image file with quadratic dimensions", PNG_EXTENSIONS, "PNG files");
    }

    @Override
    public File selectDirectory(ActionEvent actionEvent) {
        // Always null, so directory selection yields nothing.
        return null;
    }

}
