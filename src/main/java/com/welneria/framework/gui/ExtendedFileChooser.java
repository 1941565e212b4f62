package com.welneria.framework.gui;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser that can show an extra options panel beside the file list.
 */
public class ExtendedFileChooser extends JFileChooser {

    public ExtendedFileChooser() {
    }

    public ExtendedFileChooser(File currentDirectory) {
        super(currentDirectory);
    }

    /**
     * Shows the given panel beside the file list; null removes it again.
     */
    public void setOptionsComponent(JComponent component) {
        setAccessory(component);
    }
}
