package com.welneria.framework.gui.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a CheckBoxTree: a user object with an icon, a check box and an enabled flag.
 */
public class CheckBoxNode extends DefaultMutableTreeNode {
    private final CheckBoxTree tree;
    private Icon icon;
    private boolean selected;
    private boolean enabled = true;

    public CheckBoxNode(Object userObject, Icon icon, boolean selected, CheckBoxTree tree) {
        super(userObject, false);
        this.icon = icon;
        this.selected = selected;
        this.tree = tree;
    }

    /**
     * One node per object; icons[i] belongs to objects[i] (icons may be null), and the objects
     * contained in selectedObjects start checked.
     */
    public static List createNodes(List objects, Icon[] icons, List selectedObjects, CheckBoxTree tree) {
        List nodes = new ArrayList();
        int i = 0;
        for (Iterator it = objects.iterator(); it.hasNext(); i++) {
            Object object = it.next();
            Icon icon = icons != null && i < icons.length ? icons[i] : null;
            nodes.add(new CheckBoxNode(object, icon, selectedObjects != null && selectedObjects.contains(object), tree));
        }
        return nodes;
    }

    /**
     * As above with the icons in a list.
     */
    public static List createNodes(List objects, List icons, List selectedObjects, CheckBoxTree tree) {
        return createNodes(objects, icons == null ? null : (Icon[]) icons.toArray(new Icon[0]), selectedObjects, tree);
    }

    /**
     * Nodes without icons.
     */
    public static List createNodes(List objects, List selectedObjects, CheckBoxTree tree) {
        return createNodes(objects, (Icon[]) null, selectedObjects, tree);
    }

    public static Icon[] repeatIcon(Icon icon, int count) {
        Icon[] icons = new Icon[count];
        Arrays.fill(icons, icon);
        return icons;
    }

    /**
     * The user objects of the checked nodes, in list order.
     */
    public static List getSelectedObjects(List nodes) {
        List result = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            CheckBoxNode node = (CheckBoxNode) it.next();
            if (node.isSelected()) {
                result.add(node.getUserObject());
            }
        }
        return result;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            if (tree != null) {
                tree.nodeChanged(this);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (tree != null) {
            tree.repaint();
        }
    }
}
