/*
 * Background thread started by FileTree.reload that runs buildTree on its own thread with the
 * arguments captured at construction.
 */
package com.install4j.gui.views.a.tree2;

import com.install4j.gui.views.tree.FolderNode;

class LoadTreeThread extends Thread {
    final FolderNode root;
    /**
     * Passed to buildTree as onlyTypedFileSets, so it controls whether launcher and installer
     * targets are added.
     */
    final boolean filesOnly;
    final String selected;
    /**
     * Passed to buildTree as showAllFileSets.
     */
    final boolean includeAll;
    final FileTree tree;

    LoadTreeThread(FileTree tree, FolderNode root, boolean filesOnly, String selected, boolean includeAll) {
        this.tree = tree;
        this.root = root;
        this.filesOnly = filesOnly;
        this.selected = selected;
        this.includeAll = includeAll;
    }

    @Override
    public void run() {
        tree.buildTree(root, filesOnly, selected, includeAll);
    }
}
