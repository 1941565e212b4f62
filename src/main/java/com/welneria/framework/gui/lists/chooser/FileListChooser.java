/*
 * Turns the editable list panel into a list of files. addEntry opens a multi-select JFileChooser
 * set up from the overridable hooks (filter, mode, start directory), and a popup menu item pastes
 * files from the system clipboard. Both paths send each file through addFile, which converts it
 * and skips entries already present, and both end in entriesChanged only when the entry count
 * changed. getChooserMode serves both the chooser and the paste checks, so pasted files obey the
 * same file or directory rule. Dialogs use the explicit parent window if one is set, else the
 * owner's window, else this panel's window.
 */
package com.welneria.framework.gui.lists.chooser;

import com.welneria.framework.gui.lists.editing.EditableListPanel;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Editable list of files that adds entries through a file chooser, or from a file list on the
 * clipboard.
 */
public abstract class FileListChooser extends EditableListPanel {
    /**
     * Explicit dialog parent; while null, getDialogParent looks for a window through the owner and
     * then through this panel.
     */
    private Window parentWindow;

    protected FileListChooser(Object owner) {
        super(owner);
    }

    /**
     * Null means no filter: the chooser keeps its default filter and pasted files are not
     * filtered.
     */
    protected FileFilter getFileFilter() {
        return null;
    }

    /**
     * A JFileChooser selection mode.
     */
    protected int getFileSelectionMode() {
        return JFileChooser.FILES_ONLY;
    }

    /**
     * The selection mode, widened to files and directories where directories are allowed.
     */
    private int getChooserMode() {
        int mode = getFileSelectionMode();
        // Only FILES_ONLY is widened; for example a subclass allowing directories with the default
        // mode gets FILES_AND_DIRECTORIES, while DIRECTORIES_ONLY stays as it is.
        if (isDirectoriesAllowed() && mode == JFileChooser.FILES_ONLY) {
            mode = JFileChooser.FILES_AND_DIRECTORIES;
        }
        return mode;
    }

    /**
     * Whether directories may be chosen besides files.
     */
    public boolean isDirectoriesAllowed() {
        return false;
    }

    /**
     * The directory the chooser starts in.
     */
    protected File getLastDirectory() {
        return null;
    }

    /**
     * No-op by default; addEntry passes the start directory for the next browse, so a subclass can
     * store it and return it from getLastDirectory.
     */
    protected void setLastDirectory(File dir) {
    }

    protected JFileChooser createFileChooser() {
        return new JFileChooser();
    }

    /**
     * Turns a chosen file into the entry to store, e.g. a relative path.
     */
    protected File convertSelectedFile(File file) {
        // A null result makes addFile skip the file; the result is compared with existing entries
        // by equals.
        return file;
    }

    protected String getEntryDescription() {
        return getEntryName(false);
    }

    protected String getItemNamePlural() {
        return getEntryName(true);
    }

    protected String getListName() {
        return getEntryName(false) + " list";
    }

    public String getTitle() {
        return "Select " + getEntryDescription();
    }

    /**
     * Extra items for the popup menu of the list; none by default.
     */
    protected void addMenuItems(JPopupMenu popupMenu) {
    }

    @Override
    protected void createPopupMenu() {
        // The base menu may be null when its builder had no items, so a fresh menu is created
        // instead of starting an empty menu with a separator.
        super.createPopupMenu();
        JPopupMenu menu = getPopupMenu();
        if (menu == null) {
            menu = new JPopupMenu();
            setPopupMenu(menu);
        } else {
            menu.addSeparator();
        }
        addMenuItems(menu);
        JMenuItem pasteItem = new JMenuItem("Paste " + getItemNamePlural() + " from clipboard");
        pasteItem.addActionListener(e -> {
            // Marks modified and refreshes only if the paste actually added an entry.
            if (pasteFromClipboard()) {
                entriesChanged();
            }
        });
        menu.add(pasteItem);
    }

    public void setParentWindow(Window parentWindow) {
        this.parentWindow = parentWindow;
    }

    /**
     * The window for the chooser and messages.
     */
    protected Component getDialogParent() {
        if (parentWindow != null) {
            return parentWindow;
        }
        Component owner = getOwnerComponent();
        // The owner may be the window itself; otherwise its window ancestor is used, which is null
        // while the owner is not inside a window.
        Window window = owner == null ? null : (owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner));
        return window != null ? window : SwingUtilities.getWindowAncestor(this);
    }

    /**
     * Browses for files and adds those that are not in the list yet.
     */
    public void addEntry() {
        JFileChooser chooser = createFileChooser();
        int mode = getChooserMode();
        chooser.setFileSelectionMode(mode);
        chooser.setMultiSelectionEnabled(true);
        chooser.setDialogTitle(getTitle());
        if (getFileFilter() != null) {
            chooser.setFileFilter(getFileFilter());
        }
        File lastDirectory = getLastDirectory();
        if (lastDirectory != null) {
            chooser.setCurrentDirectory(lastDirectory);
        }
        // Cancelling or closing the dialog leaves the list untouched.
        if (chooser.showOpenDialog(getDialogParent()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File[] files = chooser.getSelectedFiles();
        // If the multi-selection array is null or empty, the single selected file is used instead,
        // so a lone choice is not lost.
        if (files == null || files.length == 0) {
            files = chooser.getSelectedFile() == null ? new File[0] : new File[]{chooser.getSelectedFile()};
        }
        if (files.length > 0) {
            File parent = files[0].getParentFile();
            // In DIRECTORIES_ONLY mode a chosen directory itself becomes the start directory;
            // otherwise its parent does, e.g. choosing /a/b.txt remembers /a.
            setLastDirectory(files[0].isDirectory() && mode == JFileChooser.DIRECTORIES_ONLY ? files[0] : parent);
        }
        // Comparing counts catches the case where every chosen file was already listed, so
        // entriesChanged is skipped then.
        int countBefore = getEntryCount();
        for (int i = 0; i < files.length; i++) {
            addFile(files[i]);
        }
        if (getEntryCount() != countBefore) {
            entriesChanged();
        }
    }

    /**
     * Inserts the converted file unless the list already contains it.
     */
    protected void addFile(File file) {
        File entry = convertSelectedFile(file);
        // contains uses equals on the converted entry, so different files that convert to the same
        // entry are added once.
        if (entry != null && !getEntries().contains(entry)) {
            insertEntry(entry);
        }
    }

    /**
     * Adds the files of a file list or of text lines on the clipboard. Returns whether any file
     * was added.
     */
    protected boolean pasteFromClipboard() {
        List files = new ArrayList();
        try {
            // Any exception while reading the clipboard, such as it being unavailable or the data
            // no longer being in the flavor, ends the paste with false.
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (contents == null) {
                return false;
            }
            if (contents.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                files.addAll((List) contents.getTransferData(DataFlavor.javaFileListFlavor));
            } else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                String text = (String) contents.getTransferData(DataFlavor.stringFlavor);
                // Text is split at any run of CR and LF characters, so blank lines drop out; each
                // trimmed non-empty line is taken as a path.
                String[] lines = text.split("[\\r\\n]+");
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i].trim();
                    if (line.length() > 0) {
                        files.add(new File(line));
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        int countBefore = getEntryCount();
        int mode = getChooserMode();
        FileFilter filter = getFileFilter();
        for (Iterator it = files.iterator(); it.hasNext();) {
            File file = (File) it.next();
            // Pasted files pass the checks the chooser would apply: they must exist, match the
            // mode (anything for FILES_AND_DIRECTORIES, a directory for DIRECTORIES_ONLY, a
            // regular file otherwise) and be accepted by the filter.
            if (file.exists() && (mode == JFileChooser.FILES_AND_DIRECTORIES || (mode == JFileChooser.DIRECTORIES_ONLY ? file.isDirectory() : file.isFile()))
                    && (filter == null || filter.accept(file))) {
                addFile(file);
            }
        }
        return getEntryCount() != countBefore;
    }
}
