// Stand-in for JIDE Grids' com.jidesoft.tree.FilterableTreeModel (commercial, not served by any registry): shows the
// nodes of another tree model whose text contains the filter text (ignoring case), with the parents that lead to them.
// Without filter text it shows the whole tree.
package com.jidesoft.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class FilterableTreeModel implements TreeModel {
    private final TreeModel actualModel;
    private final EventListenerList listeners = new EventListenerList();
    private String filterText = "";
    private boolean hideEmptyParentNode;
    private boolean keepAllChildren;
    /**
     * Visible children of each shown parent while a filter is set.
     */
    private Map visibleChildren;

    public FilterableTreeModel(TreeModel actualModel) {
        this.actualModel = actualModel;
        actualModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                if (isFiltering()) {
                    refresh();
                } else {
                    for (TreeModelListener listener : getTreeModelListeners()) {
                        listener.treeNodesChanged(e);
                    }
                }
            }

            public void treeNodesInserted(TreeModelEvent e) {
                if (isFiltering()) {
                    refresh();
                } else {
                    for (TreeModelListener listener : getTreeModelListeners()) {
                        listener.treeNodesInserted(e);
                    }
                }
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                if (isFiltering()) {
                    refresh();
                } else {
                    for (TreeModelListener listener : getTreeModelListeners()) {
                        listener.treeNodesRemoved(e);
                    }
                }
            }

            public void treeStructureChanged(TreeModelEvent e) {
                if (isFiltering()) {
                    refresh();
                } else {
                    for (TreeModelListener listener : getTreeModelListeners()) {
                        listener.treeStructureChanged(e);
                    }
                }
            }
        });
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText == null ? "" : filterText.trim();
        refresh();
    }

    /**
     * When set, a parent node that neither matches nor leads to a match is hidden too.
     */
    public void setHideEmptyParentNode(boolean hideEmptyParentNode) {
        this.hideEmptyParentNode = hideEmptyParentNode;
        refresh();
    }

    /**
     * When set, all nodes below a matching node stay shown.
     */
    public void setKeepAllChildren(boolean keepAllChildren) {
        this.keepAllChildren = keepAllChildren;
        refresh();
    }

    private boolean isFiltering() {
        return filterText.length() > 0;
    }

    protected boolean matches(Object node) {
        return node != null && String.valueOf(node).toLowerCase().contains(filterText.toLowerCase());
    }

    /**
     * Filters again and tells the listeners that the whole tree may have changed.
     */
    public void refresh() {
        if (isFiltering()) {
            Map children = new HashMap();
            Object root = actualModel.getRoot();
            if (root != null) {
                filter(root, false, children);
            }
            visibleChildren = children;
        } else {
            visibleChildren = null;
        }
        Object root = getRoot();
        TreeModelEvent event = new TreeModelEvent(this, root == null ? null : new TreePath(root));
        for (TreeModelListener listener : getTreeModelListeners()) {
            listener.treeStructureChanged(event);
        }
    }

    /**
     * Records the shown children of the node; true when the node has any.
     */
    private boolean filter(Object node, boolean keepAll, Map children) {
        List shown = new ArrayList();
        int count = actualModel.getChildCount(node);
        for (int i = 0; i < count; i++) {
            Object child = actualModel.getChild(node, i);
            boolean childMatches = matches(child);
            boolean keepBelow = keepAll || (childMatches && keepAllChildren);
            boolean hasShownChildren = filter(child, keepBelow, children);
            boolean emptyParent = !actualModel.isLeaf(child) && !hideEmptyParentNode;
            if (keepAll || childMatches || hasShownChildren || emptyParent) {
                shown.add(child);
            }
        }
        children.put(node, shown);
        return !shown.isEmpty();
    }

    public Object getRoot() {
        return actualModel.getRoot();
    }

    public Object getChild(Object parent, int index) {
        if (visibleChildren == null) {
            return actualModel.getChild(parent, index);
        }
        List shown = (List) visibleChildren.get(parent);
        return shown == null || index < 0 || index >= shown.size() ? null : shown.get(index);
    }

    public int getChildCount(Object parent) {
        if (visibleChildren == null) {
            return actualModel.getChildCount(parent);
        }
        List shown = (List) visibleChildren.get(parent);
        return shown == null ? 0 : shown.size();
    }

    public boolean isLeaf(Object node) {
        return actualModel.isLeaf(node);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        actualModel.valueForPathChanged(path, newValue);
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (visibleChildren == null) {
            return actualModel.getIndexOfChild(parent, child);
        }
        List shown = (List) visibleChildren.get(parent);
        return shown == null ? -1 : shown.indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(TreeModelListener.class, listener);
    }

    public TreeModelListener[] getTreeModelListeners() {
        return listeners.getListeners(TreeModelListener.class);
    }
}
