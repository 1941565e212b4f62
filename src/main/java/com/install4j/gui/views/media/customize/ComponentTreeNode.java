/*
 * Wraps a component or component folder as a checkbox tree node whose label is the component's
 * name and whose icon tells the two apart.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.checkbox.CheckBoxTreeNode;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.components.ComponentNode;
import com.install4j.config.components.Component2;
import com.install4j.gui.views.components.ComponentTreeCellRenderer;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;

public class ComponentTreeNode extends CheckBoxTreeNode {
    private ComponentNode component;

    public ComponentTreeNode(DefaultTreeModel model, ComponentNode configEntry, boolean selected) {
        super(model, selected);
        component = configEntry;
    }

    public ComponentNode getComponent() {
        return component;
    }

    @Override
    public Icon getIcon() {
        // Only Component2 entries get the component icon; anything else, such as a folder, is
        // drawn with the closed-folder icon.
        return component instanceof Component2 ? ComponentTreeCellRenderer.COMPONENT_ICON
                : LookAndFeelSetup.folderClosedIcon;
    }

    @Override
    protected String getLabelText() {
        return component.getName(false);
    }

}
