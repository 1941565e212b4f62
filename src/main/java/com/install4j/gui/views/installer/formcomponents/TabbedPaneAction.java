/*
 * A popup listener that has the tree view insert a new tabbed pane group at its current target
 * row.
 */
package com.install4j.gui.views.installer.formcomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedPaneAction implements java.awt.event.ActionListener {
    final FormComponentsTreeView treeView;
    
    TabbedPaneAction(FormComponentsTreeView treeView) {
        this.treeView = treeView;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        treeView.getSelectedRow();
    }
    
}
