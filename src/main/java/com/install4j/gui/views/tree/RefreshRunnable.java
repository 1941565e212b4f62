/*
 * Deferred task that rebuilds the tree panel's controller through refreshAll; updateView queues
 * it.
 */
package com.install4j.gui.views.tree;

class RefreshRunnable implements Runnable {
    final AbstractTreePanel panel;

    RefreshRunnable(AbstractTreePanel panel) {
        this.panel = panel;
    }

    public void run() {
        panel.controller.refreshAll();
    }
}
