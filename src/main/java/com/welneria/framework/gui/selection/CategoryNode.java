package com.welneria.framework.gui.selection;

/**
 * Top-level group of a selection tree; shown in bold.
 */
public class CategoryNode extends GroupNode {

    public CategoryNode(String name) {
        super(name);
    }
}
