package com.welneria.framework.util;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for HTML files (.html, .htm) and directories.
 */
public class HtmlFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isDirectory() || name.endsWith(".html") || name.endsWith(".htm");
    }

    @Override
    public String getDescription() {
        return "HTML files (*.html, *.htm)";
    }
}
