/*
 * Abstract base for the tree actions that keeps the panel given at construction and hands it to
 * subclasses through getNode.
 */
package com.install4j.gui.views.a.c.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.gui.views.tree.BaseTreePanel;

public abstract class TreeAction extends BaseAction {
    private BaseTreePanel node;

    protected TreeAction(BaseTreePanel node) {
        this.node = node;
    }

    protected BaseTreePanel getNode() {
        return node;
    }
}
