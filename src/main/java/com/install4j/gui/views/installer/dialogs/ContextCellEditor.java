/*
 * Edits file values in a property table by wrapping the inherited text field in a panel that
 * FileEditorHelper builds. Each time editing starts, it looks up the edited row's Property and
 * hands it to the helper's file chooser before the panel is built.
 */
package com.install4j.gui.views.installer.dialogs;

import com.install4j.gui.views.editors.ContentType;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.editors.FileEditorHelper;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;
import com.app.gui.fields.FieldDecorator;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;

public class ContextCellEditor extends FileCellEditor {
  private FileEditorHelper editorHelper;

  public ContextCellEditor(FieldDecorator basePanel, FileBrowseListener listener, com.app.splash.ContextProvider propertyHolder, ContextProvider dataTypesProvider, ContentType contentType) {
    super(basePanel, listener);
    // The helper gets the inherited text field and this editor, so the panels it builds work on
    // the same field the superclass edits.
    this.editorHelper = new FileEditorHelper(_textField, this, listener, propertyHolder, dataTypesProvider, contentType);
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    final JPanel component = (JPanel) super.getTableCellEditorComponent(table, value, isSelected, row, column);
    // The cast assumes the helper's chooser is a FileBrowseListener, and the next line assumes the
    // table's model is a PropertyTableModel.
    final FileBrowseListener listener = (FileBrowseListener) editorHelper.getFileChooser();
    final PropertyTableModel tableModel = (PropertyTableModel) table.getModel();
    final Property property = tableModel.getPropertyAt(row);
    listener.setProperty(property);

    // The returned panel wraps the superclass component and is recorded through setEditorPanel,
    // replacing the plain component.
    final JPanel panel = editorHelper.createPanel(component, false, false);
    setEditorPanel(panel);
    return panel;
  }

}
