/*
 * Table renderer that colours a file path cell by the FileEditMode that FileEditorHelper resolves
 * for it through the ContextProvider.
 */
package com.install4j.gui.views.editors;

import com.app.splash.ContextProvider;
import com.welneria.framework.gui.table.BaseTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class ModeCellRenderer extends BaseTableCellRenderer {
    private ContextProvider lookup;

    public ModeCellRenderer(ContextProvider lookup) {
        this.lookup = lookup;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The mode is resolved from the cell value's trimmed string form.
        FileEditMode fileEditMode = FileEditorHelper.resolveMode(value.toString().trim(), lookup);
        // Selected rows keep the selection colours; only unselected cells take the mode colour,
        // red for invalid modes.
        if (!isSelected) {
            setForeground(fileEditMode.getDisplayColor());
        }
        return this;
    }
}
