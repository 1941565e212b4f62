/*
 * Defines the bundle table's two columns: a language name column that cannot be edited, and an
 * editable custom localization file path. Only the second carries BundleListPanel.EDITOR_CONTEXT,
 * so the editor and renderer registered under that context apply only there.
 */
package com.install4j.gui.views.general.language;

import com.welneria.framework.gui.table.editable.ColumnType;
import com.welneria.framework.gui.table.editable.ColumnDescriptor;

public enum BundleColumn implements ColumnType {
  LANGUAGE_NAME(new ColumnDescriptor().name("Language").width(100).
    type(String.class)),
  CUSTOM_LOCALIZATION_FILE(new ColumnDescriptor().name("Custom localization file").width(400).
    type(String.class).editorContext(BundleListPanel.EDITOR_CONTEXT).editable(true));

  private ColumnDescriptor descriptor;

  BundleColumn(ColumnDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  @Override
  public ColumnDescriptor getDefinition() {
    return descriptor;
  }
}
