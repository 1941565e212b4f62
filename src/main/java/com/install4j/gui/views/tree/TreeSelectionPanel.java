/*
 * Tree panel that shows the selected nodes through its context. It disallows adding and editing
 * but allows renames, and it reports modifications as a refresh of the context.
 */
package com.install4j.gui.views.tree;

import java.awt.Dimension;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

public abstract class TreeSelectionPanel extends BaseTreePanel {

    private final static Dimension preferredSize = new Dimension(200, 300);

    private AbstractTreePanel context;

    public TreeSelectionPanel(AbstractTreePanel context) {
        super(context.getContext());
        this.context = context;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        super.valueChanged(e);

        // The previous handler is cleared first, so that exactly one of the three show methods
        // decides what the context displays next.
        context.clearActiveHandler();
        // The selection is read from the tree, not the event, so the full current selection counts
        // rather than only the changed paths.
        TreePath[] paths = getTree().getSelectionPaths();
        if (paths == null || paths.length == 0) {
            context.showNoSelection();
        } else if (paths.length > 1) {
            context.showMultiSelection();
        } else {
            context.showNode((ConfigTreeNode) paths[0].getLastPathComponent());
        }
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        setPreferredSize(preferredSize);
    }

    @Override
    protected boolean canAdd() {
        return false;
    }

    @Override
    protected boolean canEdit() {
        return false;
    }

    @Override
    protected void editEntry(AbstractFolderNode node) {
    }

    @Override
    protected void editFolder(FolderNode node) {
    }

    @Override
    protected boolean canRename() {
        return true;
    }

    @Override
    public void markModified() {
        context.notifyRefresh();
    }
}
