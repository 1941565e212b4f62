/*
 * Plain holder tying a value type to the table cell renderer and editor context used to draw it,
 * with package-visible fields filled by the constructor.
 */
package com.install4j.gui.views.installer.actions2;

import com.jidesoft.grid.EditorContext;

import javax.swing.table.TableCellRenderer;

public class RendererEntry {
    Class type;
    TableCellRenderer renderer;
    EditorContext editorContext;

    public RendererEntry(Class type, TableCellRenderer renderer, EditorContext editorContext) {
        this.type = type;
        this.renderer = renderer;
        this.editorContext = editorContext;
    }
}
