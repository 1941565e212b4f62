/*
 * Table cell editor for a file path. It builds a FileEditorHelper on its text field and stores the
 * table under the memento key so the editor dialog can receive it. setupTextField runs only after
 * the helper and the memento are in place, and the helper's button is laid out beside the field.
 */
package com.install4j.gui.views.editors;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.gui.EditValidator;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

public class TableTextFieldEditor extends FileChooserField {

  private FileEditorHelper helper;

  public TableTextFieldEditor(JTextField textField, EditValidator tablePopupHandler, JTable table, FieldDecorator componentFactory, FileSelector fileChooser, com.app.splash.ContextProvider pathResolver, ContextProvider editorContext, ContentType editorType) {
    super(textField, tablePopupHandler, table, componentFactory, fileChooser, false);
    helper = new FileEditorHelper(textField, this, fileChooser, pathResolver, editorContext, editorType);
    textField.putClientProperty(FileEditorHelper.MEMENTO_KEY, table);
    setupTextField(textField, tablePopupHandler);
  }

  @Override
  protected JComponent createComponent(JTextField textField) {
    // Wraps the superclass component once more into a panel with the helper's button; both layout
    // flags are false.
    JComponent comp = super.createComponent(textField);
    return helper.createPanel(comp, false, false);
  }
}
