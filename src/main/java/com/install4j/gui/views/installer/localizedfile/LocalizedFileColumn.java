/*
 * Columns of the localized file table: a 100 wide language name column and a 400 wide editable
 * path column. The path column's editor context links it to the editor and renderer that
 * LocalizedFileTable registers. Constant order sets column order, and ColumnSelectionGuard relies
 * on the path column being at index 1.
 */
package com.install4j.gui.views.installer.localizedfile;

import com.welneria.framework.gui.table.editable.ColumnType;

public enum LocalizedFileColumn implements ColumnType {
    LANGUAGE_NAME(new com.welneria.framework.gui.table.editable.ColumnDescriptor().name("Language").width(100).type(String.class)),
    LOCALIZED_FILE(new com.welneria.framework.gui.table.editable.ColumnDescriptor().name("Localized file").width(400).type(String.class).editorContext(LocalizedFileTable.localizedFileContext).editable(true));

    private com.welneria.framework.gui.table.editable.ColumnDescriptor definition;

    LocalizedFileColumn(com.welneria.framework.gui.table.editable.ColumnDescriptor definition) {
        this.definition = definition;
    }

    public com.welneria.framework.gui.table.editable.ColumnDescriptor getDefinition() {
        return definition;
    }
}
