/*
 * Renders a boolean table cell as a check box at the left edge of a panel that fills the cell. The
 * panel, not the check box, carries the table's selection or normal colors and a one-pixel empty
 * border.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;

public class BorderedCheckBoxCellRenderer extends BooleanCheckBoxCellRenderer {
    /**
     * Shared one-pixel padding, applied to the wrapping panel on every render.
     */
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    private JPanel panel = new JPanel(new BorderLayout());

    public BorderedCheckBoxCellRenderer() {
        // The renderer adds itself to the panel once, so every render returns this same panel.
        panel.add(this, BorderLayout.WEST);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Clears any border the superclass set on the check box, which leaves the panel's border
        // as the only padding.
        setBorder(null);
        if (isSelected) {
            panel.setForeground(table.getSelectionForeground());
            panel.setBackground(table.getSelectionBackground());
        } else {
            panel.setForeground(table.getForeground());
            panel.setBackground(table.getBackground());
        }
        panel.setBorder(EMPTY_BORDER);
        return panel;
    }
}
