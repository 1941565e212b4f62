// Stand-in for JIDE Grids' com.jidesoft.grid.ContextSensitiveCellRenderer (commercial, not served by any registry): a
// table cell renderer that shows a value through the converter registered for its type and converter context.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class ContextSensitiveCellRenderer extends DefaultTableCellRenderer {
    private static final Border NO_FOCUS_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    private Class type;
    private ConverterContext converterContext;

    public ContextSensitiveCellRenderer() {
    }

    public ContextSensitiveCellRenderer(Class type, ConverterContext converterContext) {
        this.type = type;
        this.converterContext = converterContext;
    }

    public static Border getNoFocusBorder() {
        return NO_FOCUS_BORDER;
    }

    /**
     * Gives the component the table's colours for the cell's selection state, the table's font, and the focus border
     * when the cell has the focus.
     */
    public static void installColorFontAndBorder(JTable table, JComponent component, boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            component.setForeground(table.getSelectionForeground());
            component.setBackground(table.getSelectionBackground());
        } else {
            component.setForeground(table.getForeground());
            component.setBackground(table.getBackground());
        }
        component.setFont(table.getFont());
        Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
        component.setBorder(hasFocus && focusBorder != null ? focusBorder : NO_FOCUS_BORDER);
        if (hasFocus && !isSelected) {
            Color focusForeground = UIManager.getColor("Table.focusCellForeground");
            if (focusForeground != null) {
                component.setForeground(focusForeground);
            }
        }
    }

    public void setType(Class type) {
        this.type = type;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    protected void setValue(Object value) {
        Class valueType = type != null ? type : (value != null ? value.getClass() : null);
        if (value == null || valueType == null) {
            setText(value == null ? "" : value.toString());
        } else {
            String text = ObjectConverterManager.toString(value, valueType, converterContext);
            setText(text != null ? text : value.toString());
        }
    }
}
