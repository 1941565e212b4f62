/*
 * Shows four installation flags of the selected Component2 as check boxes and writes changes
 * straight back to it. onActivate copies the node's selected, changeable, hidden and downloadable
 * values into the boxes. A click on any box goes to reload, which first runs the superclass reload
 * and then sets all four values from the boxes. Other action events are handed to the superclass
 * handler.
 */
package com.install4j.gui.views.component.options;

import com.install4j.config.components.Component2;
import com.install4j.gui.views.components.ComponentPanel;
import com.install4j.gui.views.tree.AbstractActionPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class ComponentFlagsPanel extends AbstractActionPanel implements ActionListener {
    private JCheckBox initiallySelectedCheckBox;
    private JCheckBox userChangeableCheckBox;
    private JCheckBox initiallyHiddenCheckBox;
    private JCheckBox downloadableCheckBox;

    public ComponentFlagsPanel(ComponentPanel componentPanel) {
        super(componentPanel);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        // All four boxes share one path: a click on any one of them rewrites every flag on the
        // node, not only the one that changed.
        if (s == initiallySelectedCheckBox || s == userChangeableCheckBox ||
                s == initiallyHiddenCheckBox || s == downloadableCheckBox) {
            reload();
        } else {
            // Events from controls the superclass adds are left to its own handler.
            super.actionPerformed(e);
        }
    }

    @Override
    public void onActivate() {
        super.onActivate();

        // The cast assumes the selected object is a Component2; any other node type throws
        // ClassCastException.
        Component2 selectedNode = (Component2) getSelectedObject();

        initiallySelectedCheckBox.setSelected(selectedNode.isSelected());
        userChangeableCheckBox.setSelected(selectedNode.isChangeable());
        initiallyHiddenCheckBox.setSelected(selectedNode.isHidden());
        downloadableCheckBox.setSelected(selectedNode.isDownloadable());
    }

    @Override
    protected void reload() {
        // The superclass reload runs before the node is updated from the boxes.
        super.reload();
        Component2 selectedNode = (Component2) getSelectedObject();
        selectedNode.setSelected(initiallySelectedCheckBox.isSelected());
        selectedNode.setChangeable(userChangeableCheckBox.isSelected());
        selectedNode.setHidden(initiallyHiddenCheckBox.isSelected());
        selectedNode.setDownloadable(downloadableCheckBox.isSelected());
    }

    @Override
    protected void preInit() {
        super.preInit();
        initiallySelectedCheckBox = new JCheckBox("Initially selected for installation");
        userChangeableCheckBox = new JCheckBox("User can change selection state");
        initiallyHiddenCheckBox = new JCheckBox("Initially hidden");
        downloadableCheckBox = new JCheckBox("Downloadable component (for net installers)");
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // Added in this order, after whatever the superclass layout adds.
        add(initiallySelectedCheckBox);
        add(userChangeableCheckBox);
        add(initiallyHiddenCheckBox);
        add(downloadableCheckBox);
    }

    @Override
    protected void postInit() {
        super.postInit();
        initiallySelectedCheckBox.addActionListener(this);
        userChangeableCheckBox.addActionListener(this);
        initiallyHiddenCheckBox.addActionListener(this);
        downloadableCheckBox.addActionListener(this);
    }
}
