/*
 * Swing tree model base for a tree of folder and config nodes, whose contents subclasses read from
 * and write to the project configuration in load and save. New objects enter through insertNode,
 * which asks the subclass for a name and a node, makes the name unique among siblings, appends the
 * node and fires the insert event. findNode resolves slash or backslash paths to folders and
 * creates missing ones on the way. reload, refreshNodes and removeNode keep the attached JTree in
 * step.
 */
package com.install4j.gui.views.tree;

import com.install4j.config.ProjectConfig2;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractNodeTreeModel extends DefaultTreeModel {

    private BaseTreePanel owner;

    public AbstractNodeTreeModel(BaseTreePanel owner) {
        // The root is an unnamed FolderNode, which is what lets getRootNode cast it.
        super(new FolderNode(""));
        this.owner = owner;
    }

    public abstract void load();
    public abstract void save();
    protected abstract String getNodeName(Object object);
    protected abstract ConfigTreeNode createNode(String name, Object object);


    public void reload() {
        getRootNode().removeAllChildren();
        nodeStructureChanged(root);
    }

    /**
     * Tries the subclass name with counter 1, 2, 3 and so on until no child of parent has that
     * text: "Files" gives "Files", then "Files (2)". A name ending in a brace gets the number
     * before the brace, so "${x}" gives "${x}", then "${x2}". Returns the path of the new child.
     */
    public TreePath insertNode(FolderNode parent, Object object) {
        int i = 0;
        String name;
        do {
            i++;
            name = getNodeName(object);
            if (name.endsWith("}")) {
                String postFix = (i > 1) ? String.valueOf(i) : "";
                name = name.substring(0, name.length() - 1) + postFix + "}";
            } else {
                name = uniqueName(name, i);
            }
        } while (containsName(parent, name, object));
        ConfigTreeNode child = createNode(name, object);
        parent.add(child);
        // The new child is the last child of parent, which is the index onNodeInserted reports
        // before it expands parent.
        onNodeInserted(parent);
        return new TreePath(child.getPath());
    }

    protected String uniqueName(String name, int i) {
        String postFix = (i > 1) ? " (" + i + ")" : "";
        return name + postFix;
    }

    protected BaseTreePanel getOwner() {
        return owner;
    }

    protected ProjectConfig2 getConfig() {
        return owner.getOwner().getProjectConfig();
    }

    /**
     * Fires nodeChanged for every node so the tree re-renders texts and sizes without rebuilding
     * its structure.
     */
    protected void refreshNodes() {
        Enumeration enumeration = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            nodeChanged((TreeNode) enumeration.nextElement());
        }
    }

    /**
     * Expects the inserted node to be the last child of the given node.
     */
    protected void onNodeInserted(ConfigTreeNode child) {
        nodesWereInserted(child, new int[]{child.getChildCount() - 1});
        owner.getTree().expandPath(new TreePath(child.getPath()));
    }

    protected void expandAll() {
        JTree tree = getOwner().getTree();
        Enumeration enumeration = getRootNode().depthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            ConfigTreeNode node = (ConfigTreeNode) enumeration.nextElement();
            TreePath nodePath = new TreePath(node.getPath());
            tree.expandPath(nodePath);
        }
    }

    /**
     * Exact, case-sensitive match against each child's toString; the object argument is not
     * consulted here.
     */
    public boolean containsName(FolderNode parent, String name, Object object) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            TreeNode treeNode = parent.getChildAt(i);
            if (treeNode.toString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void removeNode(ConfigTreeNode node) {
        ConfigTreeNode parentNode = (ConfigTreeNode) node.getParent();
        // The index must be read before remove, because the event needs the removed child's old
        // position; the node must have a parent.
        int idx = parentNode.indexOfChild(node);
        parentNode.remove(node);
        nodesWereRemoved(parentNode, new int[]{idx}, new Object[]{node});
    }

    public FolderNode getRootNode() {
        return (FolderNode) root;
    }

    /**
     * Walks the segments split on / or \, skipping empty ones. With lastSegmentIsNode false the
     * final segment is left out, so "a/b/c" returns folder b. Missing folders are created, and ""
     * returns the root.
     */
    protected ConfigTreeNode findNode(String path, boolean lastSegmentIsNode) {
        String[] segments = path.split("[/\\\\]");
        ConfigTreeNode current = getRootNode();
        for (int i = 0; i < segments.length - (lastSegmentIsNode ? 0 : 1); i++) {
            String segment = segments[i];
            if (segment.length() > 0) {
                current = findOrCreateChild(segment, current);
            }
        }
        return current;
    }

    private ConfigTreeNode findOrCreateChild(String name, ConfigTreeNode parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ConfigTreeNode child = (ConfigTreeNode) parent.getChildAt(i);
            // Only folders match, so a non-folder child with the same name leads to a new sibling
            // folder.
            if (child instanceof FolderNode && child.toString().equals(name)) {
                return child;
            }
        }
        FolderNode child = new FolderNode(name);
        parent.add(child);
        return child;
    }
}
