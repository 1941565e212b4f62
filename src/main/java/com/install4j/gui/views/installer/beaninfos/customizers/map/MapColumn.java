package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.welneria.framework.gui.table.rows.ColumnDefinition;
import com.welneria.framework.gui.table.rows.ColumnDescriptor;

/**
 * Declaration order sets the column index: KEY is 0 and VALUE is 1. getColumnTitle and addNewRow
 * rely on this. The table's own labels replace the names given here.
 */
public enum MapColumn implements ColumnDescriptor {

    KEY(new ColumnDefinition().name("Key").width(150).type(String.class).editable(true)),
    VALUE(new ColumnDefinition().name("Value").width(300).type(String.class).editable(true));


    private ColumnDefinition definition;

    MapColumn(ColumnDefinition definition) {
        this.definition = definition;
    }

    @Override
    public ColumnDefinition getDefinition() {
        return definition;
    }

}
