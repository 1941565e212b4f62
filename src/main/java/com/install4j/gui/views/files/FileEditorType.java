/*
 * Defines the single editable String column, titled File, for FileNameEntry rows. Its editor
 * context is FileListEditor.defaultEditorContext, the same context under which the path cell
 * editor is registered.
 */
package com.install4j.gui.views.files;

import com.welneria.framework.gui.table.editable.ColumnDescriptor;
import com.welneria.framework.gui.table.editable.ColumnType;

public enum FileEditorType implements ColumnType
{
    FILE(new ColumnDescriptor().name("File").type(String.class).editorContext(FileListEditor.defaultEditorContext).editable(true));

    private ColumnDescriptor descriptor;

    FileEditorType(ColumnDescriptor descriptor)
    {
        this.descriptor = descriptor;
    }

    @Override
    public ColumnDescriptor getDefinition()
    {
        return descriptor;
    }
}
