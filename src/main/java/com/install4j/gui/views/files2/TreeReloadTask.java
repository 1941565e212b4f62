/*
 * A deferred task that refreshes the nodes of the definition step's tree, queued by
 * DefinitionStep.setActive on activation.
 */
package com.install4j.gui.views.files2;

class TreeReloadTask implements Runnable {
    final DefinitionStep tree;

    TreeReloadTask(DefinitionStep tree) {
        this.tree = tree;
    }

    @Override
    public void run() {
        // The field named tree holds the DefinitionStep, and its own tree field holds the
        // FileSetTreePanel.
        TreeReloadTask.this.tree.tree.refreshNodes();
    }
}
