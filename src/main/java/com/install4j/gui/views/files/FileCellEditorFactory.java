/*
 * Builds the cell editor for path cells in an AbstractFileListEditor: a text field wrapped in a
 * FileChooserField that is tied to the list's table, context and view.
 */
package com.install4j.gui.views.files;

import com.welneria.framework.gui.text.TextField;
import com.install4j.gui.views.editors.FileChooserField;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class FileCellEditorFactory implements CellEditorFactory
{
    final AbstractFileListEditor fileList;

    FileCellEditorFactory(AbstractFileListEditor fileList)
    {
        this.fileList = fileList;
    }

    public CellEditor create()
    {
        TextField textField = new TextField();
        // Lists that accept several files set the client property that VariableChooserButton reads
        // to offer installer runtime variables.
        if (fileList.allowsMultiple())
        {
            textField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        }
        return new FileChooserField(textField, fileList, fileList.getTable(),
                fileList.context, fileList.view);
    }
}
