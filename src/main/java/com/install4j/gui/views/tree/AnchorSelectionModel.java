/*
 * Tree selection model that keeps selections among siblings, in contiguous mode. Setting the
 * selection adds only new paths that share the anchor's parent. Adding paths switches to the
 * parent of each path whose parent differs. Both entry points go through applySelection, which
 * picks its rule by SelectionAction.
 */
package com.install4j.gui.views.tree;

import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AnchorSelectionModel extends DefaultTreeSelectionModel {

    private JTree tree;

    public AnchorSelectionModel(JTree tree) {
        this.tree = tree;
        setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
    }

    @Override
    public void setSelectionPaths(TreePath[] pPaths) {
        // An identical selection returns at once, so the call changes nothing and fires nothing.
        if (Arrays.equals(getSelectionPaths(), pPaths)) {
            return;
        }

        if (pPaths == null || pPaths.length == 0) {
            clearSelection();
            return;
        }

        TreePath anchorPath = tree.getAnchorSelectionPath();
        // The tree's anchor is kept only if it is among the new paths; otherwise the first new
        // path defines the allowed parent.
        if (anchorPath == null || !Arrays.asList(pPaths).contains(anchorPath)) {
            anchorPath = pPaths[0];
        }
        // Clearing happens only when the old selection is not a subset of the new one, so a pure
        // extension keeps its existing paths.
        if (super.selection != null && !Arrays.asList(pPaths).containsAll(Arrays.asList(super.selection))) {
            clearSelection();
        }
        applySelection(pPaths, anchorPath, SelectionAction.SKIP);
    }

    @Override
    public void addSelectionPaths(TreePath[] pPaths) {
        // Example: with the lead at a/x and added paths a/y and b/z, a/y joins the selection, then
        // b/z clears it and rebases on b, leaving only b/z.
        applySelection(pPaths, getLeadSelectionPath(), SelectionAction.CLEAR);
    }

    // only paths sharing the anchor's parent may stay selected together
    private void applySelection(TreePath[] pPaths, TreePath anchorPath, SelectionAction action) {
        if (pPaths == null || pPaths.length == 0) {
            return;
        }

        // Without an anchor there is no parent rule, so every path is added at once.
        if (anchorPath == null) {
            super.addSelectionPaths(pPaths);
            return;
        }
        TreePath rootPath = anchorPath.getParentPath();

        for (int i = 0; i < pPaths.length; i++) {
            TreePath path = pPaths[i];
            TreePath parentPath = path.getParentPath();

            switch (action) {
                case SKIP:
                    if (samePath(parentPath, rootPath) && !isPathSelected(path)) {
                        super.addSelectionPaths(new TreePath[] { path });
                    }
                    break;
                case CLEAR:
                    if (!samePath(parentPath, rootPath)) {
                        clearSelection();
                        rootPath = parentPath;
                    }
                    super.addSelectionPaths(new TreePath[] { path });
                    break;
            }
        }

    }

    private boolean samePath(TreePath p1, TreePath p2) {
        // Null-safe equality: two null parents, as for paths directly at the top, count as the
        // same.
        if (p1 == null || p2 == null) {
            return p1 == p2;
        } else {
            return p1.equals(p2);
        }
    }
}
