package com.welneria.framework.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * Text field editor for table and tree cells. Subclasses pass their field to setupTextField and
 * may wrap it in createComponent. Stopping the edit asks the validator first.
 */
public abstract class AbstractTextCellEditor extends AbstractCellEditor implements TableCellEditor, TreeCellEditor, CellValueEditor {
    private JTextField textField;
    private EditValidator validator;
    private JComponent editorComponent;
    private Object editingValue;
    private int clickCountToStart = 2;

    protected AbstractTextCellEditor() {
    }

    /**
     * Installs the field: Enter commits and Escape cancels the edit.
     */
    protected void setupTextField(JTextField textField, EditValidator validator) {
        this.textField = textField;
        this.validator = validator;
        this.editorComponent = null;
        textField.addActionListener(e -> stopCellEditing());
        textField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelCellEdit");
        textField.getActionMap().put("cancelCellEdit", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancelCellEditing();
            }
        });
    }

    /**
     * The component shown while editing; the default is the text field itself.
     */
    protected JComponent createComponent(JTextField textField) {
        return textField;
    }

    /**
     * The component that edits, also for use outside a table or tree.
     */
    public JComponent getEditorComponent() {
        if (editorComponent == null) {
            editorComponent = createComponent(textField);
        }
        return editorComponent;
    }

    /**
     * The number of mouse clicks that starts editing.
     */
    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    public Object getEditingValue() {
        return editingValue;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        editingValue = value;
        setValue(value);
        return getEditorComponent();
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        String text = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
        editingValue = text;
        setValue(text);
        return getEditorComponent();
    }

    public void setValue(Object value) {
        textField.setText(value == null ? "" : value.toString());
    }

    public Object getCellEditorValue() {
        return textField.getText();
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent) {
            return ((MouseEvent) e).getClickCount() >= clickCountToStart;
        }
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        if (validator != null && !validator.validateEdit(this, textField.getText(), editingValue)) {
            return false;
        }
        return super.stopCellEditing();
    }
}
