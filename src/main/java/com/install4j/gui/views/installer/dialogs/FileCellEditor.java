/*
 * Table cell editor for File properties that wraps the inherited text field in a panel with a
 * browse button. Before each edit it reads the row's Property and its FileEditorContext. It offers
 * installer variables in the text field only when that context is external. It also attaches the
 * Property to the browse button so FileBrowseListener can find it.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.Component;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTable;

public class FileCellEditor extends InstallerTextFieldCellEditor {
    private com.install4j.gui.views.editors.FileChooserFactory browser;

    public FileCellEditor(final com.app.gui.fields.FieldDecorator cellProvider, FileBrowseListener fileBrowseListener) {
        super(File.class, cellProvider);
        browser = new com.install4j.gui.views.editors.FileChooserFactory(_textField, fileBrowseListener, false);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Property property = ((PropertyTableModel) table.getModel()).getPropertyAt(row);

        setShowInstallerVariables(((FileEditorContext) property.getEditorContext()).isExternal());
        JPanel panel = (JPanel) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Stored before the button can be clicked, because FileBrowseListener reads this client
        // property when no property was set on it directly.
        browser.getButton().putClientProperty(FileBrowseListener.PROPERTY_KEY, property);

        panel = browser.createPanelForField(panel, false, false);

        makeFocusable(panel);

        return panel;
    }
}
