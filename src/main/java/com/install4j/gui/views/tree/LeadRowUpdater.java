package com.install4j.gui.views.tree;

import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Deferred task that makes the tree's BasicTreeUI recompute its lead row, caching the looked-up
 * method on the tree for later runs.
 */
class LeadRowUpdater implements Runnable {

    final LeadSelectionTree tree;

    LeadRowUpdater(LeadSelectionTree tree) {
        this.tree = tree;
    }

    @Override
    public void run() {
        try {
            // BasicTreeUI.updateLeadRow is not public, so it is called via reflection
            if (tree.updateLeadRowMethod == null) {
                tree.updateLeadRowMethod = BasicTreeUI.class.getDeclaredMethod("updateLeadRow");
                tree.updateLeadRowMethod.setAccessible(true);
            }
            tree.updateLeadRowMethod.invoke(tree.getUI());
        } catch (Exception e) {
            // Any failure, including a UI that is not a BasicTreeUI, sets pendingUpdate, which
            // stops LeadSelectionTree from scheduling further updates.
            tree.pendingUpdate = true;
            e.printStackTrace();
        }
    }
}
