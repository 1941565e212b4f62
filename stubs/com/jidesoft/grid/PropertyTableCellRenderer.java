// Stand-in for JIDE Grids' com.jidesoft.grid.PropertyTableCellRenderer (commercial, not served by any registry): the name
// column of a PropertyTable: the indented name with the expand sign, category rows in bold on the margin colour.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Font;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class PropertyTableCellRenderer implements TableCellRenderer {
    /**
     * The cell returned: margin and sign around the component that shows the name.
     */
    protected TreeCellPanel _cellRenderer = new TreeCellPanel();
    private final DefaultTableCellRenderer nameRenderer = new DefaultTableCellRenderer();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // the shared name renderer keeps a background once set, so the table's colours are restored first
        nameRenderer.setBackground(null);
        Component name = nameRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table instanceof PropertyTable) {
            _cellRenderer.setMarginBackground(((PropertyTable) table).getMarginBackground());
        }
        Row treeRow = table instanceof TreeTable ? ((TreeTable) table).getRowAt(row) : null;
        boolean category = treeRow instanceof Property && ((Property) treeRow).isCategoryRow();
        nameRenderer.setFont(category ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
        if (category && !isSelected) {
            nameRenderer.setBackground(_cellRenderer.getMarginBackground());
        }
        if (treeRow != null) {
            _cellRenderer.configure(treeRow);
        }
        _cellRenderer.setBackground(name.getBackground());
        _cellRenderer.setActualRenderer(name);
        return _cellRenderer;
    }
}
