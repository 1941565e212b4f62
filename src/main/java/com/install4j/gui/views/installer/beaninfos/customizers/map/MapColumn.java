/*
 * Defines the two editable string columns of the key/value table, key and value, each with a
 * descriptor carrying its header name and preferred width that the table reads through
 * getDefinition.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.welneria.framework.gui.table.editable.ColumnDescriptor;
import com.welneria.framework.gui.table.editable.ColumnType;

public enum MapColumn implements ColumnType {

    KEY(new ColumnDescriptor().name("Key").width(150).type(String.class).editable(true)),
    VALUE(new ColumnDescriptor().name("Value").width(300).type(String.class).editable(true));


    /**
     * Set once from the enum constant, so each column keeps the descriptor built in its
     * declaration.
     */
    private ColumnDescriptor definition;

    MapColumn(ColumnDescriptor definition) {
        this.definition = definition;
    }

    @Override
    public ColumnDescriptor getDefinition() {
        return definition;
    }

}
