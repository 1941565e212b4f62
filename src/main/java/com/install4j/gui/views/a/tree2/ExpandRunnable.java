/*
 * Installs a freshly built root into a FileTree and expands it; updateRoot schedules it through
 * LookAndFeelSetup.runLater.
 */
package com.install4j.gui.views.a.tree2;

import com.welneria.framework.gui.tree.BaseTree;

import java.awt.Rectangle;

class ExpandRunnable implements Runnable {
    final InstallDirNode rootNode;
    final FileTree tree;

    ExpandRunnable(FileTree tree, InstallDirNode rootNode) {
        this.tree = tree;
        this.rootNode = rootNode;
    }

    @Override
    public void run() {
        BaseTree view = tree.getTree();
        // A tree that was disabled is enabled only while these steps run and is disabled again at
        // the end.
        boolean weDisabled = !view.isEnabled();
        if (weDisabled) {
            view.setEnabled(true);
        }
        view.setShowsRootHandles(true);
        // A null root leaves the current root in place and only re-expands it.
        if (rootNode != null) {
            tree.setRoot(rootNode);
        }
        view.scrollRectToVisible(new Rectangle(0, 0, 10, 10));
        tree.expandTree();
        view.setEditable(true);
        if (weDisabled) {
            view.setEnabled(false);
        }
        // This is set last, so isLoaded reports true only after the root is installed, expanded
        // and editable.
        tree.loaded = true;
    }
}
