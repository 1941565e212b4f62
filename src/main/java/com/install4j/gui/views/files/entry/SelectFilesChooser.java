/*
 * File list editor used by SelectFilesStep. Entries are File objects added by browsing, typed in
 * through a text dialog, edited in place or pasted from the clipboard after a confirmation; the
 * popup menu items reach the chooser through BrowseFilesListener and ManualEntryListener. The last
 * browse directory is shared with the main frame of the owning step, and every row is drawn by
 * FileCellRenderer with defaultIcon.
 */
package com.install4j.gui.views.files.entry;

import com.welneria.framework.gui.actions.ActionContainer;
import com.welneria.framework.gui.lists.chooser.FileListChooser;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.editors.InputDialog;
import com.install4j.gui.views.fileset.EntryWizard;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileFilter;

public class SelectFilesChooser extends FileListChooser {

    /**
     * Loaded once when the class initializes and shared by every rendered row.
     */
    static final Icon defaultIcon = LookAndFeelSetup.loadIcon("file_16.png");

    private SelectFilesStep owner;

    public SelectFilesChooser(SelectFilesStep owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public boolean isDirectoriesAllowed() {
        return true;
    }

    @Override
    protected void addMenuItems(JPopupMenu popupMenu) {
        popupMenu.add("Browse for file").addActionListener(new BrowseFilesListener(this));
        popupMenu.add("Manual entry").addActionListener(new ManualEntryListener(this));
    }

    @Override
    protected void configureLayout(com.welneria.framework.gui.toolbar.ToolBarBuilder registry) {
        super.configureLayout(registry);

        // Puts the inherited add action on the toolbar in addition to the base layout.
        registry.addAction(getAddAction(), ActionContainer.STANDARD);
    }

    @Override
    protected FileFilter getFileFilter() {
        return null;
    }

    @Override
    public String getEntryName(boolean plural) {
        return plural ? "files" : "file";
    }

    @Override
    public String getTitle() {
        return "Add one or multiple files";
    }

    @Override
    protected int getFileSelectionMode() {
        return 0;
    }

    @Override
    protected String getItemNamePlural() {
        return "files";
    }

    @Override
    protected File getLastDirectory() {
        return owner.getOwner().getLastDirectory();
    }

    @Override
    protected void setLastDirectory(File dir) {
        owner.getOwner().setLastDirectory(dir);
    }

    @Override
    protected ListCellRenderer createCellRenderer() {
        return new FileCellRenderer(this);
    }

    @Override
    protected String getListName() {
        return "file list";
    }

    @Override
    protected boolean pasteFromClipboard() {
        boolean success = false;
        // Option index 0 is the first button, Yes; any other answer returns false without reading
        // the clipboard.
        if (LookAndFeelSetup.showOptions(getDialogParent(), "Do you want to try to parse a file list from the system clipboard?", new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE)==0) {
            success = super.pasteFromClipboard();
            if (!success) {
                // Shown only when the user agreed but the base parse found nothing new to add.
                LookAndFeelSetup.showMessage(getDialogParent(), "No valid file that is not already contained in the list\ncould be found on the system clipboard.", JOptionPane.ERROR_MESSAGE);
            }
        }
        return success;
    }

    @Override
    public void addEntry() {
        // Parents the base chooser's dialogs to the wizard page's window before it opens them.
        setParentWindow(owner.getOwnerWindow());
        super.addEntry();
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void editEntry() {
        EntryWizard wizard = owner.getEntryWizard();
        wizard.getWindow();
        // Works on the first selected entry only and expects a selection that holds a File.
        Object currentItem = getSelectedEntries().get(0);
        String currentFile = ((File)currentItem).getPath();

        String newFile = InputDialog.showTextDialog(wizard.getWindow(),
                "Please edit the file:",
                null, "Edit File",
                currentFile, wizard.getMainFrame(), null);
        // Cancelling (null) or leaving the path unchanged keeps the list as it is and fires no
        // change.
        if (newFile == null || currentFile.equals(newFile)) return;

        replaceEntry(new File(newFile), getSelectedIndices()[0]);
        entriesChanged();
    }

    final void addNewItem() {
        EntryWizard wizard = owner.getEntryWizard();
        wizard.getWindow();
        String file = InputDialog.showTextDialog(wizard.getWindow(),
                "Please enter a new file:",
                null, "New File",
                "", wizard.getMainFrame(), null);
        if (file == null) return;
        File f = new File(file);
        // duplicates are silently ignored
        if (!getEntries().contains(f)) {
            insertEntry((Object) f);
            // Listeners are notified only when something was actually inserted.
            entriesChanged();
        }
    }
}
