/*
 * Concrete file list editor that accepts multiple files, uses FileEditorType's single column and
 * creates FileNameEntry rows.
 */
package com.install4j.gui.views.files;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.gui.table.editable.ColumnType;
import com.install4j.gui.views.editors.FileSelector;
import com.jidesoft.grid.EditorContext;

public class FileListEditor extends AbstractFileListEditor
{
    /**
     * Shared by every instance and by FileEditorType.FILE, so the column and the registered String
     * editor resolve to the same context.
     */
    public static EditorContext defaultEditorContext = new EditorContext("defaultMultipleFiles");

    public FileListEditor(FieldDecorator context, FileSelector view)
    {
        super(context, view);
    }

    @Override
    public ColumnType[] getColumns()
    {
        return FileEditorType.values();
    }

    /**
     * Hook behind createEntry; a subclass can override it to return its own FileNameEntry subtype.
     */
    protected FileNameEntry newFileNameEntry(String path)
    {
        return new FileNameEntry(path, this);
    }

    @Override
    protected boolean allowsMultiple()
    {
        return true;
    }

    @Override
    protected EditorContext getEditorContext()
    {
        return defaultEditorContext;
    }

    @Override
    protected FileEntry createEntry(String path)
    {
        return newFileNameEntry(path);
    }
}
