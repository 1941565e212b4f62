package com.welneria.framework.gui.selection;

/**
 * Hidden root of a selection tree.
 */
public class RootNode extends GroupNode {

    public RootNode() {
        super("");
    }
}
