/*
 * A popup menu listener that has the tree view add a vertical form component group at its current
 * target row.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.api.formcomponents.GroupType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerticalGroupAction implements ActionListener {
    final FormComponentsTreeView treeView;

    VerticalGroupAction(FormComponentsTreeView treeView) {
        this.treeView = treeView;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.treeView.addGroup(GroupType.VERTICAL);
    }
}
