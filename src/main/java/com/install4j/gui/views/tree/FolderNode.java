/*
 * Renameable folder node whose name is its user object. It never reports itself as a leaf, and it
 * applies a project config to its whole subtree recursively.
 */
package com.install4j.gui.views.tree;

import com.install4j.config.ProjectConfig2;

import javax.swing.tree.TreeNode;

public class FolderNode extends ConfigTreeNode implements Renameable {

    public FolderNode(String displayName) {
        super(displayName);
    }

    @Override
    public String getName() {
        return (String) getUserObject();
    }

    @Override
    public void setName(String name) {
        setUserObject(name);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public int compareTo(Object o) {
        // Compares the other node's name against this one, so names sort in reverse, e.g. "b"
        // before "a"; non-folders compare equal.
        return o instanceof FolderNode ? ((FolderNode) o).getName().compareTo(getName()) : 0;
    }

    @Override
    public boolean isSameNode(ConfigTreeNode node) {
        return node instanceof FolderNode && ((FolderNode) node).getName().equals(getName());
    }

    public String joinPath(int startOffset, char separator) {
        StringBuffer path = new StringBuffer();
        // getPath starts at the root, so startOffset 1 skips it: root/A/B with '/' gives "A/B".
        // Every node from startOffset on must be a FolderNode, or the cast fails.
        TreeNode[] treePath = getPath();
        for (int i = startOffset; i < treePath.length; i++) {
            if (path.length() > 0) {
                path.append(separator);
            }
            path.append(((FolderNode) treePath[i]).getName());
        }
        return path.toString();
    }

    @Override
    public void applyConfig(ProjectConfig2 config, boolean clone) {
        super.applyConfig(config, clone);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ((ConfigTreeNode) getChildAt(i)).applyConfig(config, clone);
        }
    }
}
