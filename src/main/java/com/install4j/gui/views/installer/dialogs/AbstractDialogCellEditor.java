/*
 * Provides a property-table cell editor whose combo-style field opens a dialog in place of a
 * drop-down popup. The constructor builds the combo box through createAbstractComboBox, and that
 * box's button and edit key call back into showDialog. getTableCellEditorComponent records the
 * row's Property, and showDialog later passes it to the dialog along with the current value.
 * Dialogs are reused per ElementConfigPanel through a WeakHashMap that each subclass supplies, so
 * several editors under the same context share one dialog.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.BaseDialog;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public abstract class AbstractDialogCellEditor extends AbstractComboBoxCellEditor {
    /**
     * Border that MultilineTextComboBox puts on its editor component.
     */
    static final Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    /**
     * Opens the dialog on non-editable cells, where there is no text to type into.
     */
    static final KeyStroke spaceKeyStroke = KeyStroke.getKeyStroke(' ');
    /**
     * Opens the dialog on editable cells, where Space has to reach the text field as typed input.
     */
    static final KeyStroke altEKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK);

    private ElementConfigPanel installerContext;
    boolean editable;
    /**
     * Set by getTableCellEditorComponent and read by showDialog; it stays null until a cell has
     * started editing.
     */
    private Property property;

    protected AbstractDialogCellEditor(ElementConfigPanel installerContext, boolean editable) {
        this.installerContext = installerContext;
        this.editable = editable;
        // The box must exist before customizeAbstractComboBox and setEditable run, because both
        // act on _comboBox.
        _comboBox = createAbstractComboBox();
        customizeAbstractComboBox();
        _comboBox.setEditable(editable);
    }

    protected abstract WeakHashMap getCache();

    protected abstract BaseDialog createEditorDialog();

    public AbstractComboBox createAbstractComboBox() {
        return new MultilineTextComboBox(this);
    }

    protected ElementConfigPanel getInstallerContext() {
        return installerContext;
    }

    protected Property getProperty() {
        return property;
    }

    protected BaseDialog getDialog() {
        WeakHashMap cache = getCache();
        // The lookup is keyed by the context object. A miss creates the dialog through the
        // subclass hook and stores it, so later edits in the same context reuse it.
        BaseDialog dialog = (BaseDialog)cache.get(installerContext);
        if (dialog == null) {
            dialog = createEditorDialog();
            cache.put(installerContext, dialog);
        }
        return dialog;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        PropertyTableModel model = (PropertyTableModel) table.getModel();
        // Kept so that showDialog can tell the dialog which property it is editing.
        property = model.getPropertyAt(row);

        _comboBox.setType(property.getType());
        _comboBox.setSelectedItem(value);
        _comboBox.setBorder(BorderFactory.createEmptyBorder());

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    final void showDialog(AbstractComboBox comboBox) {
        BaseDialog dialog = getDialog();

        ((ValueEditor)dialog).setProperty(property);
        // Commits any typed text first, so the dialog opens with what the user sees and not with
        // the last committed value.
        comboBox.commitEdit();
        ((ValueEditor)dialog).setValue(comboBox.getSelectedItem());

        // Silent mode stays on for the owner while the dialog is shown, and the finally block
        // turns it off even if showing throws.
        getInstallerContext().getOwner().setSilentMode(true);
        try {
            dialog.setVisible(true);
        } finally {
            getInstallerContext().getOwner().setSilentMode(false);
        }

        // On cancel the cell keeps its old value. Non-editable cells stop editing right away, so
        // the new value is written back.
        if (!dialog.isCanceled()) {
            comboBox.setSelectedItem(((ValueEditor)dialog).getValue());
            if (!editable) {
                stopCellEditing();
            }
        }
    }
}
