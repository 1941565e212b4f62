/*
 * Builds a checkbox tree that mirrors the nested component and folder structure, and reads back
 * the IDs of checked nodes. setItems rebuilds every node under a hidden root, announces the new
 * structure and expands it; getSelectedItems walks the same structure recursively. The tree must
 * be set on the model before setItems, because expansion goes through it.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.checkbox.CheckBoxTreeModel;
import com.welneria.framework.util.Refreshable;
import com.install4j.config.components.ComponentFolder;
import com.install4j.config.components.ComponentNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ComponentTreeModel extends CheckBoxTreeModel {

    public ComponentTreeModel(Refreshable refreshable) {
        super(new DefaultMutableTreeNode(), refreshable);
    }

    public void setItems(List componentNodes, List excludedNodes) {
        final DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) root;
        // Old nodes are dropped, so each call rebuilds the tree from scratch; a repeated call does
        // not append to it.
        rootNode.removeAllChildren();
        addComponents(rootNode, componentNodes, excludedNodes);
        // Tells the view that the whole subtree under the root was replaced.
        nodeStructureChanged(rootNode);
        expandAll();
    }

    private void expandAll() {
        // Visits children before parents; nodes flagged as collapsed are skipped, and every other
        // node, including the hidden root, has its path expanded.
        Enumeration dfe = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
        while (dfe.hasMoreElements()) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) dfe.nextElement();
            if (treeNode instanceof ComponentTreeNode && ((ComponentTreeNode) treeNode).isCollapsed()) {
                continue;
            }
            getTree().expandPath(new TreePath(treeNode.getPath()));
        }
    }

    private void addComponents(DefaultMutableTreeNode rootNode, List componentNodes, List excludedNodes) {
        for (Iterator iterator = componentNodes.iterator(); iterator.hasNext();) {
            ComponentNode componentNode = (ComponentNode) iterator.next();
            // A node starts checked when its component's ID is in the list; folders recurse, so
            // checked IDs can match at any depth.
            ComponentTreeNode treeNode = new ComponentTreeNode(this, componentNode, excludedNodes.contains(componentNode.getId()));
            rootNode.add(treeNode);
            if (componentNode instanceof ComponentFolder) {
                addComponents(treeNode, ((ComponentFolder) componentNode).getComponents(), excludedNodes);
            }
        }
    }

    public List getSelectedItems() {
        ArrayList result = new ArrayList();
        collectSelectedIds(result, (DefaultMutableTreeNode) root);
        return result;
    }

    /**
     * Every child is cast to ComponentTreeNode, so the root may hold only nodes built by
     * addComponents; the order is pre-order, with a folder's ID ahead of its children's.
     */
    private void collectSelectedIds(ArrayList selectedItems, DefaultMutableTreeNode root) {
        for (Enumeration enumeration = root.children(); enumeration.hasMoreElements();) {
            ComponentTreeNode treeNode = (ComponentTreeNode) enumeration.nextElement();
            ComponentNode componentNode = treeNode.getComponent();
            if (treeNode.isSelected()) {
                selectedItems.add(componentNode.getId());
            }
            if (componentNode instanceof ComponentFolder) {
                collectSelectedIds(selectedItems, treeNode);
            }
        }
    }
}
