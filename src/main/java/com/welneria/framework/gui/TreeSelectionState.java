/*
 * Snapshots a tree's expansion, selection and lead path; restore replays the expansion first
 * through TreeExpansionState, then maps each saved selection path with the same converter and
 * drops those that no longer match.
 */
package com.welneria.framework.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The selected and expanded paths of a tree, taken when created and put back by restore after
 * the model was rebuilt.
 */
public class TreeSelectionState {
    private final TreeExpansionState expansionState;
    private final TreePath[] selectionPaths;
    private final TreePath leadPath;

    public TreeSelectionState(JTree tree) {
        expansionState = new TreeExpansionState(tree);
        TreePath[] paths = tree.getSelectionPaths();
        // getSelectionPaths gives null for an empty selection; the empty array lets restore loop
        // without a null check.
        selectionPaths = paths == null ? new TreePath[0] : paths;
        leadPath = tree.getLeadSelectionPath();
    }

    public void restore(JTree tree, TreePathConverter converter) {
        expansionState.restore(tree, converter);
        List newPaths = new ArrayList();
        for (int i = 0; i < selectionPaths.length; i++) {
            TreePath newPath = converter.convert(selectionPaths[i], tree.getModel());
            if (newPath != null) {
                newPaths.add(newPath);
            }
        }
        // If no saved path maps onto the new model, any selection left from the rebuild is cleared
        // and nothing is scrolled.
        if (newPaths.isEmpty()) {
            tree.clearSelection();
            return;
        }
        tree.setSelectionPaths((TreePath[]) newPaths.toArray(new TreePath[0]));
        // The old lead path is not made the lead again; it only picks the row scrolled into view,
        // falling back to the first surviving selection path when it no longer maps.
        TreePath newLead = leadPath == null ? null : converter.convert(leadPath, tree.getModel());
        TreePath visible = newLead != null ? newLead : (TreePath) newPaths.get(0);
        tree.scrollPathToVisible(visible);
    }
}
