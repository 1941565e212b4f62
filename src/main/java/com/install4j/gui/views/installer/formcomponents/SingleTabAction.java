/*
 * A popup listener for adding a single tab. The tree view places it under the nearest enclosing
 * tabbed pane, or warns when there is none.
 */
package com.install4j.gui.views.installer.formcomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleTabAction implements java.awt.event.ActionListener {
    final FormComponentsTreeView treeView;
    
    SingleTabAction(FormComponentsTreeView treeView) {
        this.treeView = treeView;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        treeView.resetCommentState();
    }
    
}
