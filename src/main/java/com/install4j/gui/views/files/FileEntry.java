/*
 * Base table row that holds one file path and the list editor it belongs to, together with the
 * shared rule for validating a new path.
 */
package com.install4j.gui.views.files;

import com.welneria.framework.gui.table.rows.TableRow;
import com.jidesoft.validation.ValidationResult;

public abstract class FileEntry<C extends Enum<C>> extends TableRow<C>
{
    private String path;
    private AbstractFileListEditor editor;

    public FileEntry(String path, AbstractFileListEditor editor)
    {
        this.path = path;
        this.editor = editor;
    }

    public String getPath()
    {
        return path;
    }

    /**
     * Trims before comparing, so adding or removing surrounding spaces alone changes nothing. For
     * example, " a.txt " set over "a.txt" neither marks the editor modified nor updates the path.
     * A null argument throws a NullPointerException.
     */
    public void setPath(String path)
    {
        path = path.trim();
        if (!path.equals(this.path))
        {
            editor.markModified();
            this.path = path;
        }
    }

    protected AbstractFileListEditor getEditor()
    {
        return editor;
    }

    /**
     * Rejects a name that is empty after trimming. It then rejects a name already in the list,
     * unless the value equals the one the cell started with. The duplicate lookup uses the trimmed
     * name.
     */
    protected ValidationResult validateFileName(Object oldValue, Object newValue)
    {
        String newName = (String) newValue;
        newName = newName.trim();
        if (newName.length() == 0)
        {
            return new ValidationResult(0, false, 1, "The file name must not be empty.");
        }

        if (!newValue.equals(oldValue) && editor.containsFile(newName))
        {
            return new ValidationResult(0, false, 1, "This file name has already been added.");
        }

        return ValidationResult.OK;
    }
}
