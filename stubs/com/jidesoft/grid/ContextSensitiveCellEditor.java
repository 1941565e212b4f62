// Stand-in for JIDE Grids' com.jidesoft.grid.ContextSensitiveCellEditor (commercial, not served by any registry): base of
// the cell editors, which know the value's type and its converter and editor contexts.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import java.util.EventObject;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

public abstract class ContextSensitiveCellEditor extends AbstractCellEditor implements TableCellEditor {
    public static final Border DEFAULT_CELL_EDITOR_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 0);

    private Class type;
    private ConverterContext converterContext;
    private EditorContext editorContext;

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    /**
     * One click starts editing.
     */
    public boolean isCellEditable(EventObject event) {
        return true;
    }

    protected String toText(Object value) {
        if (value == null) {
            return "";
        }
        Class valueType = type != null ? type : value.getClass();
        String text = ObjectConverterManager.toString(value, valueType, converterContext);
        return text != null ? text : value.toString();
    }

    /**
     * Empty text gives null; text the converter cannot read gives null too.
     */
    protected Object fromText(String text) {
        if (type == null || type == String.class || type == Object.class) {
            return text;
        }
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        return ObjectConverterManager.fromString(text, type, converterContext);
    }
}
