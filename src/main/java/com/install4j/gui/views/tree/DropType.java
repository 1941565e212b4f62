/*
 * Positions a drop can take relative to a tree node.
 */
package com.install4j.gui.views.tree;

public enum DropType {

    DROP_TYPE_ABOVE,
    DROP_TYPE_BELOW,
    DROP_TYPE_INSIDE
}
