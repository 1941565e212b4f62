/*
 * Edits a list of file paths as rows of a table panel, one FileEntry per row. Subclasses supply
 * the row type through createEntry, the column set, and the editor context under which the String
 * cell editor and renderer are registered. setFiles turns File objects into rows, and getFiles
 * commits any open edit before turning rows back into File objects. Adding a row is deferred:
 * addNewRow posts a RefreshTask, which calls back into addNewEntry to insert a blank row and open
 * it for editing.
 */
package com.install4j.gui.views.files;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.gui.EditValidator;
import com.welneria.framework.gui.CellValueEditor;
import com.welneria.framework.gui.table.rows.EditMode;
import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.install4j.gui.views.editors.FileSelector;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class AbstractFileListEditor extends RowTablePanel implements EditValidator
{
    FileSelector view;
    FieldDecorator context;

    protected AbstractFileListEditor(FieldDecorator context, FileSelector view)
    {
        super(null);
        this.context = context;
        this.view = view;
        initialize();
    }

    protected abstract FileEntry createEntry(String path);

    protected abstract boolean allowsMultiple();

    public void setFiles(File[] files)
    {
        // A null array yields an empty table rather than an error.
        List fileEntries = new ArrayList();
        if (files != null)
        {
            for (File file : files)
            {
                fileEntries.add(createEntry(file.getPath()));
            }
        }
        setRows(fileEntries);
    }

    public File[] getFiles()
    {
        // Commits a cell that is still being edited, so a path typed but not yet confirmed is
        // included in the result.
        stopEditing();
        List fileEntries = getRows();
        // An empty table returns null rather than an empty array, which mirrors setFiles accepting
        // null for no rows.
        if (fileEntries.size() == 0)
        {
            return null;
        }
        else
        {
            List result = new ArrayList(fileEntries.size());
            for (Object fileEntry1 : fileEntries)
            {
                FileEntry fileEntry = (FileEntry) fileEntry1;
                result.add(new File(fileEntry.getPath()));
            }
            return (File[]) result.toArray(new File[result.size()]);
        }
    }

    @Override
    public void addNewRow()
    {
        // The row is not added here: invokeLater runs RefreshTask after the current event
        // finishes, and RefreshTask calls addNewEntry.
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    void addNewEntry()
    {
        boolean modified = isModified();
        FileEntry newEntry = createEntry("");
        addRow(newEntry);
        // Opens column 0 for editing at once, so the user can type the path of the new blank row
        // straight away.
        editRow(newEntry, 0, true, EditMode.NONE);
        selectRow(newEntry);
        // Keeps the modified flag as it was before the blank row. setPath records a change later,
        // once a different name is entered.
        setModified(modified);
    }

    @Override
    public boolean validateEdit(CellValueEditor data, String key, Object value)
    {
        // Every edit is accepted at this level. The empty-name and duplicate-name checks live in
        // FileEntry.validateFileName.
        return true;
    }

    @Override
    protected boolean isReorderable()
    {
        return false;
    }

    @Override
    protected void initRenderers()
    {
        super.initRenderers();

        // Registers FileCellEditorFactory for String cells under the subclass's editor context, so
        // path cells are edited with a FileChooserField. FileEditorType's column uses the same
        // context.
        CellEditorManager.registerEditor(String.class, new FileCellEditorFactory(this), getEditorContext());
        CellRendererManager.registerRenderer(String.class, new DefaultTableCellRenderer());
    }

    protected abstract EditorContext getEditorContext();

    /**
     * Uses an exact, case-sensitive match on each row's stored path with no normalisation, so two
     * spellings of the same file count as different entries.
     */
    public boolean containsFile(String newName)
    {
        for (Object o1 : getRows())
        {
            FileEntry fileEntry = (FileEntry) o1;
            if (fileEntry.getPath().equals(newName))
            {
                return true;
            }
        }
        return false;
    }

}
