/*
 * Edits the initially-expanded flag of the selected ComponentFolder with one check box. onActivate
 * copies the folder's isExpanded value into the box. A click runs reload, which calls the
 * superclass reload and then stores the box state on the folder; other action events go to the
 * superclass handler.
 */
package com.install4j.gui.views.component.options;

import com.install4j.config.components.ComponentFolder;
import com.install4j.gui.views.components.ComponentFolderPanel;
import com.install4j.gui.views.tree.AbstractActionPanel;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class InitiallyExpandedPanel extends AbstractActionPanel {
    private JCheckBox initiallyExpandedCheckBox;

    public InitiallyExpandedPanel(ComponentFolderPanel componentFolderPanel) {
        super(componentFolderPanel);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == initiallyExpandedCheckBox) {
            reload();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public void onActivate() {
        super.onActivate();

        // The cast assumes the selected node is a ComponentFolder; any other node type throws
        // ClassCastException.
        ComponentFolder selectedNode = (ComponentFolder) getSelectedObject();

        initiallyExpandedCheckBox.setSelected(selectedNode.isExpanded());

    }

    @Override
    protected void reload() {
        // The superclass reload runs before the flag is written.
        super.reload();
        ComponentFolder selectedNode = (ComponentFolder) getSelectedObject();
        selectedNode.setExpanded(initiallyExpandedCheckBox.isSelected());
    }

    @Override
    protected void preInit() {
        super.preInit();
        initiallyExpandedCheckBox = new JCheckBox("Initially expanded");
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        add(initiallyExpandedCheckBox);
    }

    @Override
    protected void postInit() {
        super.postInit();
        initiallyExpandedCheckBox.addActionListener(this);
    }
}
