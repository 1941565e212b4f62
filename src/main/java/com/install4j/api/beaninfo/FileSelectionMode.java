package com.install4j.api.beaninfo;

import javax.swing.JFileChooser;

/**
 * What a file chooser for a file property may select.
 */
public enum FileSelectionMode {
    FILES_ONLY(JFileChooser.FILES_ONLY),
    DIRECTORIES_ONLY(JFileChooser.DIRECTORIES_ONLY),
    FILES_AND_DIRECTORIES(JFileChooser.FILES_AND_DIRECTORIES);

    private final int jFileChooserMode;

    FileSelectionMode(int jFileChooserMode) {
        this.jFileChooserMode = jFileChooserMode;
    }

    /**
     * The matching file selection mode constant of {@link JFileChooser}.
     */
    public int getJFileChooserMode() {
        return jFileChooserMode;
    }
}
