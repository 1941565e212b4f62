package com.install4j.gui.views.icon;

import com.welneria.framework.gui.grid.editor.ColumnDefinition;
import com.welneria.framework.gui.grid.editor.ColumnType;

/**
 * Columns of the icon file table. IconFileRow uses SIZE.ordinal() as a column index, so the
 * declaration order matters.
 */
public enum IconFileColumn implements ColumnType {

    FILE(new ColumnDefinition()
            .withName("Cross-Platform Image File").withType(String.class)
            .withEditorContext(IconFileTable.EDITOR_CONTEXT).withEditable(true)),
    /**
     * Not editable. The value is read from the image file.
     */
    SIZE(new ColumnDefinition()
            .withName("Size").withType(String.class).withPreferredWidth(100));

    private ColumnDefinition definition;

    IconFileColumn(ColumnDefinition definition) {
        this.definition = definition;
    }

    @Override
    public ColumnDefinition getDefinition() {
        return definition;
    }
}
