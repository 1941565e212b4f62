/*
 * Selection listener that re-evaluates the panel's OK button every time the tree selection
 * changes.
 */
package com.install4j.gui.views.a.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
    
    final ConfigTreePanel panel;

    TreeSelectionHandler(ConfigTreePanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(TreeSelectionEvent evt) {
        panel.updateButtonState();
    }
}
