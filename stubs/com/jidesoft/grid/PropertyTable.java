// Stand-in for JIDE Grids' com.jidesoft.grid.PropertyTable (commercial, not served by any registry): a TreeTable over a
// PropertyTableModel. The name column uses the property cell renderer; the value column uses the renderer and editor
// registered in CellRendererManager and CellEditorManager for the property's type and editor context, else the
// converter's text.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertyTable extends TreeTable {
    private Color marginBackground;
    private TableCellRenderer propertyCellRenderer;
    private ContextSensitiveCellRenderer valueRenderer;

    public PropertyTable() {
        this(new PropertyTableModel(new ArrayList()));
    }

    public PropertyTable(PropertyTableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    public Color getMarginBackground() {
        return marginBackground;
    }

    public void setMarginBackground(Color marginBackground) {
        this.marginBackground = marginBackground;
        repaint();
    }

    /**
     * Renderer of the name column.
     */
    protected TableCellRenderer createPropertyCellRenderer() {
        return new PropertyTableCellRenderer();
    }

    private Property getPropertyAt(int row) {
        Row treeRow = getRowAt(row);
        return treeRow instanceof Property ? (Property) treeRow : null;
    }

    public Property getSelectedProperty() {
        return getPropertyAt(getSelectedRow());
    }

    /**
     * Expands the rows above the property, selects it and scrolls it into view.
     */
    public void setSelectedProperty(Property property) {
        List ancestors = new ArrayList();
        for (ExpandableRow parent = property.getParent(); parent != null; parent = parent.getParent()) {
            ancestors.add(0, parent);
        }
        for (int i = 0; i < ancestors.size(); i++) {
            int index = getRowIndex((Row) ancestors.get(i));
            if (index >= 0) {
                expandRow(index, true);
            }
        }
        int index = getRowIndex(property);
        if (index >= 0) {
            setRowSelectionInterval(index, index);
            scrollRectToVisible(getCellRect(index, 0, true));
        }
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        int anchor = getAnchorColumn(row, column);
        Property property = getPropertyAt(row);
        if (property == null) {
            return super.getCellRenderer(row, column);
        }
        if (convertColumnIndexToModel(anchor) == 0) {
            if (propertyCellRenderer == null) {
                propertyCellRenderer = createPropertyCellRenderer();
            }
            return propertyCellRenderer;
        }
        TableCellRenderer renderer = CellRendererManager.getRenderer(property.getType(), property.getEditorContext());
        if (renderer != null) {
            return renderer;
        }
        if (valueRenderer == null) {
            valueRenderer = new ContextSensitiveCellRenderer();
        }
        valueRenderer.setType(property.getType());
        valueRenderer.setConverterContext(property.getConverterContext());
        return valueRenderer;
    }

    /**
     * A new editor from the factory registered for the property's type and editor context; without one, a choice of
     * the possible values or a text field.
     */
    public TableCellEditor getCellEditor(int row, int column) {
        Property property = getPropertyAt(row);
        if (property == null) {
            return super.getCellEditor(row, column);
        }
        CellEditor editor = CellEditorManager.getEditor(property.getType(), property.getEditorContext());
        if (!(editor instanceof TableCellEditor)) {
            if (property.getPossibleValues() != null) {
                return new DefaultCellEditor(new JComboBox(property.getPossibleValues().toArray()));
            }
            editor = new TextFieldCellEditor(property.getType());
        }
        if (editor instanceof ContextSensitiveCellEditor) {
            ContextSensitiveCellEditor contextEditor = (ContextSensitiveCellEditor) editor;
            if (contextEditor.getType() == null) {
                contextEditor.setType(property.getType());
            }
            contextEditor.setConverterContext(property.getConverterContext());
            contextEditor.setEditorContext(property.getEditorContext());
        }
        return (TableCellEditor) editor;
    }

    public String getToolTipText(MouseEvent event) {
        int row = rowAtPoint(event.getPoint());
        int column = columnAtPoint(event.getPoint());
        if (row < 0 || column < 0 || !needToolTip(row, column, event)) {
            return null;
        }
        int anchor = getAnchorColumn(row, column);
        Object value = getValueAt(row, anchor);
        Property property = getPropertyAt(row);
        String text;
        if (value == null) {
            return null;
        } else if (property != null && convertColumnIndexToModel(anchor) == 1 && property.getType() != null) {
            text = ObjectConverterManager.toString(value, property.getType(), property.getConverterContext());
        } else {
            text = value.toString();
        }
        if (text == null || text.length() == 0) {
            return null;
        }
        if (text.indexOf('\n') < 0) {
            return text;
        }
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html>" + escaped.replace("\n", "<br>") + "</html>";
    }

    /**
     * True when the cell's content is wider than the cell.
     */
    protected boolean needToolTip(int row, int column, MouseEvent event) {
        Component component = prepareRenderer(getCellRenderer(row, column), row, column);
        return component.getPreferredSize().width > getCellRect(row, column, false).width;
    }
}
