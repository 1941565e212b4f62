/*
 * Tree cell renderer for the registry dialog: before the base renderer runs, it sets the leaf icon
 * of each bean node. The icon comes from the bean descriptor's 16x16 icon attribute. When the
 * attribute is absent, the owner's ItemRenderer default icon is used.
 */
package com.install4j.gui.views.installer.registry;

import com.welneria.framework.gui.selection.SelectionTreeCellRenderer;
import com.welneria.framework.util.BeanAttributes;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.gui.views.installer.actions2.ItemRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

class BeanTreeCellRenderer extends SelectionTreeCellRenderer {

    private ItemRenderer treeModel;
    final RegistryDialogBase owner;

    public BeanTreeCellRenderer(RegistryDialogBase owner) {
        super(owner);
        this.owner = owner;
        // The owner's ItemRenderer is read once at construction and supplies the default icon.
        treeModel = owner.getTreeModel();
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof BeanNode) {
            // The leaf icon is set before calling the base renderer, so the component it
            // configures uses this node's icon.
            setLeafIcon(BeanAttributes.getAttribute(((BeanNode)value).getBeanInfo().getBeanDescriptor(), Install4JBeanInfo.ATTRIBUTE_ICON_16x16, treeModel.getIcon(false, null), Icon.class));
        }
        return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    }
}
