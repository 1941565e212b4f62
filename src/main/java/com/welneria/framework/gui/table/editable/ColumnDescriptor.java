package com.welneria.framework.gui.table.editable;

import com.jidesoft.grid.EditorContext;

import javax.swing.table.TableCellRenderer;

/**
 * Settings of a table column, built like new ColumnDescriptor().name("File").width(300).type(String.class).
 */
public class ColumnDescriptor {
    private String name = "";
    private int width = -1;
    private Class type = Object.class;
    private EditorContext editorContext;
    private boolean editable;
    private Class rendererClass;

    public ColumnDescriptor name(String name) {
        this.name = name;
        return this;
    }

    /**
     * The preferred width in pixels; without one the table shares the width.
     */
    public ColumnDescriptor width(int width) {
        this.width = width;
        return this;
    }

    public ColumnDescriptor type(Class type) {
        this.type = type;
        return this;
    }

    /**
     * The context under which the cell editor and renderer of the column are registered.
     */
    public ColumnDescriptor editorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
        return this;
    }

    public ColumnDescriptor editable(boolean editable) {
        this.editable = editable;
        return this;
    }

    /**
     * A TableCellRenderer class with a no-argument constructor, or one taking the table's owner.
     */
    public ColumnDescriptor rendererClass(Class rendererClass) {
        if (rendererClass != null && !TableCellRenderer.class.isAssignableFrom(rendererClass)) {
            throw new IllegalArgumentException(rendererClass.getName());
        }
        this.rendererClass = rendererClass;
        return this;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public Class getType() {
        return type;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public boolean isEditable() {
        return editable;
    }

    public Class getRendererClass() {
        return rendererClass;
    }
}
