/*
 * A popup menu listener that has the tree view add a horizontal form component group at its
 * current target row.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.api.formcomponents.GroupType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HorizontalGroupAction implements java.awt.event.ActionListener {
    final FormComponentsTreeView treeView;
    
    HorizontalGroupAction(FormComponentsTreeView treeView) {
        this.treeView = treeView;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        treeView.addGroup(GroupType.HORIZONTAL);
    }
    
}
