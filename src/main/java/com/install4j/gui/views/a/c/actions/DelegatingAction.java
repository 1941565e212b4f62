/*
 * Abstract tree action whose default response to any action event is to call reset on the panel it
 * was built with.
 */
package com.install4j.gui.views.a.c.actions;

import com.install4j.gui.views.tree.BaseTreePanel;

import java.awt.event.ActionEvent;

public abstract class DelegatingAction extends TreeAction {
    public DelegatingAction(BaseTreePanel node) {
        super(node);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getNode().reset();
    }
}
