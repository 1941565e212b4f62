package com.welneria.framework.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Browse buttons and file/directory choosers. The start location may be a directory or a file
 * (its directory is used); with none, the directory of the last choice is used.
 */
public class FileChooserUtil {
    /** Keeps the selection mode of a chooser that the caller passes in. */
    private static final int KEEP_MODE = -1;

    private static File lastDirectory;

    private FileChooserUtil() {
    }

    public static JButton createBrowseButton() {
        JButton button = new JButton("...");
        button.setToolTipText("Browse");
        button.setMargin(new Insets(2, 6, 2, 6));
        return button;
    }

    /**
     * A panel with the field growing on the left and the browse button on the right.
     */
    public static JPanel createBrowsePanel(JComponent field, JButton browseButton) {
        JPanel panel = new JPanel(new BorderLayout(4, 0));
        panel.setOpaque(false);
        panel.add(field, BorderLayout.CENTER);
        panel.add(browseButton, BorderLayout.EAST);
        return panel;
    }

    public static File chooseFile(Component parent, File start, String title, String[] extensions, String filterName) {
        return chooseFile(parent, start, title, extensions, filterName, null, JFileChooser.FILES_ONLY, null);
    }

    public static File chooseFile(Component parent, File start, String title, String[] extensions, String filterName, JFileChooser fileChooser) {
        return chooseFile(parent, start, title, extensions, filterName, fileChooser, JFileChooser.FILES_ONLY, null);
    }

    /**
     * Shows the given chooser with its own selection mode and filters.
     */
    public static File chooseFile(Component parent, File start, String title, JFileChooser fileChooser) {
        return chooseFile(parent, start, title, null, null, fileChooser, KEEP_MODE, null);
    }

    /**
     * @param extensions     extensions without the dot for a filter, or null for none
     * @param fileChooser    the chooser to show, or null for a new one
     * @param selectionMode  one of the JFileChooser FILES_ONLY, DIRECTORIES_ONLY, FILES_AND_DIRECTORIES
     * @param approveText    text of the approve button, or null for the default
     * @return the chosen file, or null if the dialog was canceled
     */
    public static File chooseFile(Component parent, File start, String title, String[] extensions, String filterName,
                                  JFileChooser fileChooser, int selectionMode, String approveText) {
        JFileChooser chooser = prepare(start, title, extensions, filterName, fileChooser, selectionMode);
        int result = approveText == null ? chooser.showOpenDialog(parent) : chooser.showDialog(parent, approveText);
        return getResult(chooser, result);
    }

    /**
     * Like chooseFile, for a file that may not exist yet; with saveDialog the save variant of the
     * dialog is shown.
     */
    public static File chooseFileToCreate(Component parent, File start, String title, String[] extensions, String filterName,
                                          JFileChooser fileChooser, int selectionMode, String approveText, boolean saveDialog) {
        JFileChooser chooser = prepare(start, title, extensions, filterName, fileChooser, selectionMode);
        if (saveDialog) {
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        }
        int result;
        if (approveText != null) {
            result = chooser.showDialog(parent, approveText);
        } else if (saveDialog) {
            result = chooser.showSaveDialog(parent);
        } else {
            result = chooser.showOpenDialog(parent);
        }
        return getResult(chooser, result);
    }

    public static File chooseDirectory(Component parent, File start, String title) {
        return chooseDirectory(parent, start, title, null);
    }

    public static File chooseDirectory(Component parent, File start, String title, JFileChooser fileChooser) {
        return chooseFile(parent, start, title, null, null, fileChooser, JFileChooser.DIRECTORIES_ONLY, null);
    }

    private static JFileChooser prepare(File start, String title, String[] extensions, String filterName, JFileChooser fileChooser, int selectionMode) {
        JFileChooser chooser = fileChooser != null ? fileChooser : new ExtendedFileChooser();
        chooser.setDialogTitle(title);
        if (selectionMode != KEEP_MODE) {
            chooser.setFileSelectionMode(selectionMode);
        }
        if (extensions != null && extensions.length > 0) {
            ExtensionFileFilter filter = new ExtensionFileFilter(extensions, filterName);
            // A reused chooser would otherwise collect the filters of earlier calls.
            chooser.resetChoosableFileFilters();
            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);
        }
        File directory = getStartDirectory(start);
        if (directory != null) {
            chooser.setCurrentDirectory(directory);
            if (start != null && start.isFile() && chooser.getFileSelectionMode() != JFileChooser.DIRECTORIES_ONLY) {
                chooser.setSelectedFile(start);
            }
        }
        return chooser;
    }

    private static File getStartDirectory(File start) {
        File directory = start;
        while (directory != null && !directory.isDirectory()) {
            directory = directory.getParentFile();
        }
        return directory != null ? directory : lastDirectory;
    }

    private static File getResult(JFileChooser chooser, int result) {
        if (result != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        if (file != null) {
            File directory = file.isDirectory() ? file : file.getParentFile();
            if (directory != null) {
                lastDirectory = directory;
            }
        }
        return file;
    }
}
