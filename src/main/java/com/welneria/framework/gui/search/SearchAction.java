/*
 * Searches the rows of a tree-table panel's table for a text, starting after the selected row and
 * wrapping around, then selects and scrolls to the first row where any search column's rendered
 * text contains it, ignoring case. The target's own renderers produce the compared text, so
 * matches follow what is shown rather than the raw values. The last search text is kept as the
 * default in the next dialog.
 */
package com.welneria.framework.gui.search;

import com.welneria.framework.gui.ExtendedMenu;
import com.welneria.framework.gui.render.AbstractStyledRenderer;
import com.welneria.framework.gui.table.tree.AbstractTreeTablePanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Asks for a text and selects the next row after the selection (wrapping around) whose rendered
 * text in one of the search columns contains it, ignoring case.
 */
public class SearchAction extends AbstractAction {
    private final Searchable target;
    /**
     * Pre-filled in the input dialog; it is stored trimmed.
     */
    private String lastText = "";

    public SearchAction(Searchable target) {
        super("Search");
        this.target = target;
        putValue(SHORT_DESCRIPTION, "Search the entries");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, ExtendedMenu.MENU_SHORTCUT_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        // Only tree-table panels provide a table to search, so other targets are ignored.
        if (!target.supportsSearch() || !(target instanceof AbstractTreeTablePanel)) {
            return;
        }
        JTable table = ((AbstractTreeTablePanel) target).getTreeTable();
        Component parent = SwingUtilities.getWindowAncestor(table);
        Object text = JOptionPane.showInputDialog(parent, "Search for:", "Search", JOptionPane.PLAIN_MESSAGE, null, null, lastText);
        if (text == null || text.toString().trim().length() == 0) {
            return;
        }
        lastText = text.toString().trim();
        // The query and the cell texts are both lowercased with the same fixed locale, so the
        // comparison does not depend on the default locale.
        int row = findRow(table, lastText.toLowerCase(Locale.ENGLISH));
        if (row < 0) {
            JOptionPane.showMessageDialog(parent, "\"" + lastText + "\" was not found.", "Search", JOptionPane.INFORMATION_MESSAGE);
        } else {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
            table.requestFocusInWindow();
        }
    }

    private int findRow(JTable table, String text) {
        int count = table.getRowCount();
        if (count == 0) {
            return -1;
        }
        // start is -1 with no selection, so the scan begins at row 0; with row 2 of 5 selected it
        // checks rows 3, 4, 0, 1 and finally 2 itself.
        int start = table.getSelectedRow();
        SearchColumn[] columns = target.getSearchColumns();
        for (int i = 1; i <= count; i++) {
            int row = (start + i) % count;
            for (int c = 0; c < columns.length; c++) {
                if (matches(table, row, columns[c], text)) {
                    return row;
                }
            }
        }
        return -1;
    }

    private boolean matches(JTable table, int row, SearchColumn column, String text) {
        AbstractStyledRenderer renderer = column.getRenderer();
        Object value = table.getValueAt(row, column.getColumn());
        String rendered;
        if (renderer != null) {
            // Renders the cell as unselected and unfocused to get the shown text; a renderer
            // component that is not a label falls back to the raw value's string.
            Component component = renderer.getTableCellRendererComponent(table, value, false, false, row, column.getColumn());
            rendered = component instanceof JLabel ? ((JLabel) component).getText() : String.valueOf(value);
        } else {
            rendered = String.valueOf(value);
        }
        return rendered != null && rendered.toLowerCase(Locale.ENGLISH).contains(text);
    }
}
