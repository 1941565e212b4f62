package com.install4j.gui.views.tree;

import com.welneria.framework.gui.tree.BaseTree;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree that keeps the lead selection row inside the span of selected rows. When it had to move the
 * lead, it schedules a LeadRowUpdater so the UI catches up.
 */
public class LeadSelectionTree extends BaseTree {

    Method updateLeadRowMethod;
    boolean pendingUpdate;

    public LeadSelectionTree(TreeModel newModel) {
        super(newModel);
    }

    @Override
    public void setLeadSelectionPath(TreePath leadPath) {
        boolean constrainedLead = false;
        int[] paths = getSelectionRows();
        if (paths != null && paths.length > 0) {
            Arrays.sort(paths);
            // Example: with rows 3 to 5 selected, a lead at row 8 becomes row 5. A hidden or null
            // path gives row -1 and becomes row 3.
            int newLead = getRowForPath(leadPath);
            // keep the lead row within the selected rows
            if (paths[0] > newLead) {
                newLead = paths[0];
                constrainedLead = true;
            } else if (paths[paths.length - 1] < newLead) {
                newLead = paths[paths.length - 1];
                constrainedLead = true;
            }
            leadPath = getPathForRow(newLead);
        }
        super.setLeadSelectionPath(leadPath);
        // pendingUpdate is never reset here, so after one failed update no more are scheduled.
        if (constrainedLead && !pendingUpdate) {
            SwingUtilities.invokeLater(new LeadRowUpdater(this));
        }
    }
}
