/*
 * Maps FileEditorType's single column onto the path of a FileEntry. Reads go to getPath, writes go
 * to setPath, and validation goes to validateFileName.
 */
package com.install4j.gui.views.files;

import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.jidesoft.validation.ValidationResult;

public class FileNameEntry extends FileEntry<FileEditorType>
{
    public FileNameEntry(String path, AbstractFileListEditor fileList)
    {
        super(path, fileList);
    }

    @Override
    protected Object getValue(FileEditorType type)
    {
        switch(type)
        {
            case FILE:
                return getPath();
            default:
                // FILE is the only constant, so this branch is reached only if the enum gains a
                // column that has no case here.
                throw new RuntimeException(type.toString());
        }
    }

    @Override
    protected void setValue(Object value, FileEditorType type)
    {
        switch(type)
        {
            case FILE:
                // Goes through setPath, so the value is trimmed and the editor is marked modified
                // only on a real change.
                setPath((String) value);
                break;
            default:
                throw new RuntimeException(type.toString());
        }
    }

    @Override
    protected Class getColumnEnumClass()
    {
        return FileEditorType.class;
    }

    @Override
    protected ValidationResult validate(Object oldValue, Object newValue, FileEditorType type, RowTablePanel context)
    {
        switch(type)
        {
            case FILE:
            {
                return validateFileName(oldValue, newValue);
            }
            default:
                // Columns other than FILE are not validated.
                return ValidationResult.OK;
        }
    }
}
