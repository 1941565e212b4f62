/*
 * Plain holder tying a value type to the cell editor factory and editor context that handle it,
 * with package-visible fields filled by the constructor.
 */
package com.install4j.gui.views.installer.actions2;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.EditorContext;

public class EditorEntry {
    Class type;
    CellEditorFactory editorFactory;
    EditorContext editorContext;

    public EditorEntry(Class type, CellEditorFactory editorFactory, EditorContext editorContext) {
        this.type = type;
        this.editorFactory = editorFactory;
        this.editorContext = editorContext;
    }
}
