/*
 * Defines the two columns of the icon image table: an editable file path column bound to the
 * table's editor context, and a fixed-width size column.
 */
package com.install4j.gui.views.icon;

import com.welneria.framework.gui.table.editable.ColumnDescriptor;
import com.welneria.framework.gui.table.editable.ColumnType;

public enum IconFileColumn implements ColumnType {

    FILE(new ColumnDescriptor()
            .name("Cross-Platform Image File").type(String.class)
            .editorContext(IconFileTable.EDITOR_CONTEXT).editable(true)),
    /**
     * Declaration order matters, since IconFileRow uses SIZE.ordinal() as the column index when it
     * refreshes the size cell.
     */
    SIZE(new ColumnDescriptor()
            .name("Size").type(String.class).width(100));

    private ColumnDescriptor definition;

    IconFileColumn(ColumnDescriptor definition) {
        this.definition = definition;
    }

    @Override
    public ColumnDescriptor getDefinition() {
        return definition;
    }
}
