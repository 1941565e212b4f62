// Stand-in for JIDE Grids' com.jidesoft.grid.Property (commercial, not served by any registry): one row of a
// PropertyTable: a named, typed value with category, description and the contexts that pick its converter, editor and
// renderer. Subclasses say where the value lives.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import java.util.List;

public abstract class Property extends ExpandableRow {
    private String name;
    private String displayName;
    private String description;
    private Class type;
    private String category;
    private ConverterContext converterContext;
    private EditorContext editorContext;
    private List possibleValues;
    private boolean editable = true;

    public Property(String name, String displayName, Class type, String category, ConverterContext converterContext, List possibleValues) {
        this.name = name;
        this.displayName = displayName;
        this.type = type;
        this.category = category;
        this.converterContext = converterContext;
        this.possibleValues = possibleValues;
    }

    public Property(String name, String displayName, Class type, String category, ConverterContext converterContext) {
        this(name, displayName, type, category, converterContext, null);
    }

    public Property(String name, String displayName, Class type, String category) {
        this(name, displayName, type, category, null);
    }

    /**
     * A property made without a category has the empty one, so categories always compare.
     */
    public Property(String name, String displayName, Class type) {
        this(name, displayName, type, "");
    }

    public Property(String name, String displayName) {
        this(name, displayName, null);
    }

    public Property(String name) {
        this(name, null);
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

    /**
     * True when the property holds a value of its own to show beside its name (in the name cell); table properties
     * show their value in the value column instead.
     */
    public boolean hasValue() {
        return false;
    }

    /**
     * True for the rows that a PropertyTableModel makes for each category.
     */
    public boolean isCategoryRow() {
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name when no display name was set.
     */
    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
     * The values to choose from when no editor is registered for the type, or null.
     */
    List getPossibleValues() {
        return possibleValues;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Column 0 is the name, column 1 the value.
     */
    public Object getValueAt(int columnIndex) {
        return columnIndex == 0 ? getDisplayName() : getValue();
    }

    public void setValueAt(Object value, int columnIndex) {
        if (columnIndex == 1) {
            setValue(value);
        }
    }

    public boolean isCellEditable(int columnIndex) {
        return columnIndex == 1 && !isCategoryRow() && isEditable();
    }

    public String toString() {
        return getDisplayName();
    }
}
