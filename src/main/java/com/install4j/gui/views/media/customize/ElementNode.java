/*
 * Wraps an installer element as a checkbox tree node whose label, icon, leaf state and
 * checkability follow the element's configuration.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.checkbox.CheckBoxTreeNode;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.installer.application.RowRenderers;

import javax.swing.Icon;

public class ElementNode extends CheckBoxTreeNode {
    private BeanConfig element;

    public ElementNode(ElementTreeModel model, BeanConfig element, boolean selected) {
        super(model, selected);
        this.element = element;
    }

    public BeanConfig getElement() {
        return element;
    }

    @Override
    protected String getLabelText() {
        return element.toString();
    }

    @Override
    public Object getDisplayValue() {
        return RowRenderers.getLabelComponent(element, false);
    }

    @Override
    public Icon getIcon() {
        return RowRenderers.getIcon(element);
    }

    @Override
    public Icon getOpenIcon() {
        // Open and closed states reuse the same element icon, so expanding a node does not change
        // its picture.
        return getIcon();
    }

    @Override
    public Icon getClosedIcon() {
        return getIcon();
    }

    @Override
    public boolean isLeaf() {
        // A disabled element is shown as a leaf whatever its children, so they cannot be expanded.
        return !element.isEnabled() || super.isLeaf();
    }

    @Override
    public boolean isSelectable() {
        // Disabled elements and the element whose ID is installer cannot be checked.
        return element.isEnabled() && !element.getId().equals("installer");
    }

    @Override
    public boolean isEnabledNode() {
        return element.isEnabled();
    }
}
