/*
 * Export snapshots the selected nodes and their expanded descendants into NodeTransferData and
 * marks the handler as exporting until exportDone. canImport and importData both resolve a target
 * node, index and action, either from the drop location or, for a clipboard paste, from the
 * current selection. importData then renames or rejects clashing names, inserts each node through
 * the tree model, reselects the inserted nodes and re-expands the saved ones. After a move export,
 * exportDone removes the exported nodes from their parents. The exporting flag and transferData
 * are shared between export and import, so a drag inside this same tree can be recognised.
 */
package com.install4j.gui.views.tree;

import com.welneria.framework.gui.transfer.ClipboardTransferHandler;
import com.welneria.framework.gui.transfer.FlavorTransferable;
import com.install4j.LookAndFeelSetup;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Moves and copies ConfigTreeNodes within a BaseTreePanel, by drag and drop or by clipboard.
 */
public class TreeTransferHandler extends ClipboardTransferHandler {

    private DataFlavor flavor;
    private BaseTreePanel panel;
    /**
     * True from createTransferable until exportDone; while it is set, an import comes from this
     * handler's own drag.
     */
    private boolean exporting = false;
    /**
     * Kept from export so that exportDone knows which nodes to remove after a move and canImport
     * can check them.
     */
    private NodeTransferData transferData;

    public TreeTransferHandler(BaseTreePanel panel) {
        this.panel = panel;
        // The flavor is built from the panel's class, with the panel's storage key in its
        // presentable name.
        flavor = new DataFlavor(
                panel.getClass(),
                "application/x-install4j." + panel.getStorageKey());
    }

    @Override
    protected JComponent getTransferComponent() {
        return getTree();
    }

    @Override
    protected DataFlavor[] getTransferFlavors() {
        return new DataFlavor[]{flavor};
    }

    @Override
    protected DataFlavor getTransferFlavor() {
        return flavor;
    }

    public boolean isDragging() {
        return exporting;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        TreePath[] nodes = getTree().getSelectionPaths();
        if (nodes == null || nodes.length == 0) {
            return null;
        }

        List nodeList = new ArrayList(nodes.length);
        List expandedNodes = new ArrayList();
        for (int i = 0; i < nodes.length; i++) {
            // A single unmovable path aborts the whole export, and the null return means nothing
            // is transferred.
            if (!panel.canMovePath(nodes[i])) {
                return null;
            }
            ConfigTreeNode n = (ConfigTreeNode) nodes[i].getLastPathComponent();
            nodeList.add(n);
            collectExpanded(n, expandedNodes);
        }

        transferData = new NodeTransferData(nodeList, expandedNodes);
        exporting = true;
        return new FlavorTransferable(transferData, flavor);
    }

    private void collectExpanded(ConfigTreeNode node, List expandedNodes) {
        JTree tree = getTree();
        // Descends only through expanded children, so nodes under a collapsed child are never
        // recorded.
        if (tree.isExpanded(new TreePath(node.getPath()))) {
            expandedNodes.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            ConfigTreeNode n = (ConfigTreeNode) node.getChildAt(i);
            if (tree.isExpanded(new TreePath(n.getPath()))) {
                expandedNodes.add(n);
                collectExpanded(n, expandedNodes);
            }
        }
    }

    @Override
    protected void exportDone(JComponent c, Transferable data, int action) {
        // Reset first, so that a later drop is no longer treated as this handler's own drag even
        // when the export carried no data.
        exporting = false;
        if (data == null) {
            return;
        }
        // a move: the exported nodes leave their old place
        if (action == MOVE) {
            if (transferData != null) {
                for (Iterator i = transferData.getNodes().iterator(); i.hasNext();) {
                    // Removal goes through the model so the tree is notified; markModified runs
                    // once per move.
                    getModel().removeNodeFromParent((ConfigTreeNode) i.next());
                }
                panel.markModified();
            }
        }
        transferData = null;
    }

    @Override
    public boolean canImport(TransferSupport support) {
        if (!support.isDataFlavorSupported(flavor)) {
            return false;
        }
        DropTargetInfo info = resolveDropTarget(support);
        if (info.getNode() == null) {
            return false;
        }
        // Reading the data can fail, e.g. for foreign content; that yields null and refuses the
        // import.
        NodeTransferData td = getTransferData(support);
        if (td == null) {
            return false;
        }

        for (Iterator i = td.getNodes().iterator(); i.hasNext();) {
            // Every node must be accepted at the target, otherwise the whole transfer is refused.
            if (!panel.canDrop((ConfigTreeNode) i.next(), info.getNode(), info.getIndex())) {
                return false;
            }
        }

        if (support.isDrop()) {
            boolean moveAllowed = true;
            for (Iterator i = td.getNodes().iterator(); i.hasNext();) {
                ConfigTreeNode node = (ConfigTreeNode) i.next();
                // A copy of a non-copyable node becomes a move. Within this tree that move goes
                // ahead; from another source the drop is refused below.
                if (support.getDropAction() == COPY && !panel.isNodeCopyable(node)) {
                    moveAllowed = false;
                    support.setDropAction(MOVE);
                }
            }
            // During its own drag, a folder may not land on itself or anywhere inside it;
            // isNodeDescendant also counts the node itself.
            if (exporting) {
                for (Iterator i = transferData.getNodes().iterator(); i.hasNext();) {
                    ConfigTreeNode cur = (ConfigTreeNode) i.next();
                    if (cur instanceof FolderNode &&
                            cur.isNodeDescendant(info.getNode())) {
                        return false;
                    }
                }
            } else {
                // From another source a move is turned into a copy, unless it was forced to a move
                // above, in which case the drop is refused.
                if (support.getDropAction() == MOVE) {
                    if (!moveAllowed) {
                        return false;
                    }
                    support.setDropAction(COPY);
                }
            }
        }
        return true;
    }

    @Override
    public boolean importData(TransferSupport support) {
        // Besides validating, canImport may rewrite the drop action, which resolveDropTarget reads
        // below. Only pastes show a warning, because drops get drag feedback.
        if (!canImport(support)) {
            if (!support.isDrop()) {
                LookAndFeelSetup.showMessage(getTree(), "Cannot paste clipboard contents at the selected node.", JOptionPane.WARNING_MESSAGE);
            }
            return false;
        }
        NodeTransferData nodeTransferData = getTransferData(support);
        if (nodeTransferData == null) {
            return false;
        }

        List nodes = nodeTransferData.getNodes();

        DropTargetInfo targetInfo = resolveDropTarget(support);
        int action = targetInfo.getAction();

        // This may rename copied nodes before any of them is inserted; a clashing move shows a
        // warning and inserts nothing.
        if (!canPasteAll(nodes, targetInfo.getNode(), action)) {
            return false;
        }

        // Cleared so that, once insertNode has added each new path, exactly the inserted nodes are
        // selected.
        getTree().clearSelection();
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            ConfigTreeNode newNode = (ConfigTreeNode) i.next();
            insertNode(newNode, targetInfo, action);
            panel.markModified();
        }

        // Expansion waits until all nodes are in the tree, since their paths are only valid there.
        expandAll(nodeTransferData.getExpandedNodes());

        return true;
    }

    private DropTargetInfo resolveDropTarget(TransferSupport support) {
        ConfigTreeNode targetNode;
        int insertIndex;
        int action;
        if (support.isDrop()) {
            JTree.DropLocation dropLocation = (JTree.DropLocation) support.getDropLocation();
            targetNode = (ConfigTreeNode) dropLocation.getPath().getLastPathComponent();
            // A drop onto a node itself gives index -1, which insertNode turns into an append.
            insertIndex = dropLocation.getChildIndex();
            action = support.getDropAction();
        } else {
            // clipboard paste
            TreePath targetPath = getTree().getSelectionPath();
            if (targetPath == null) {
                targetNode = panel.getTreeModel().getRootNode();
                insertIndex = -1;
            } else {
                ConfigTreeNode selected = (ConfigTreeNode) targetPath.getLastPathComponent();
                // Pasting onto a folder appends inside it. Pasting onto any other node inserts at
                // that node's index in its parent, i.e. before it.
                if (selected instanceof FolderNode) {
                    targetNode = selected;
                    insertIndex = -1;
                } else {
                    targetNode = (ConfigTreeNode) selected.getParent();
                    insertIndex = targetNode.getIndex(selected);
                }
            }
            // A paste is always a copy.
            action = COPY;
        }
        return new DropTargetInfo(targetNode, insertIndex, action);
    }

    private NodeTransferData getTransferData(TransferSupport support) {
        try {
            return (NodeTransferData) support.getTransferable().getTransferData(flavor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean canPasteAll(List nodes, ConfigTreeNode targetNode, int action) {
        for (Iterator i = nodes.iterator(); i.hasNext(); ) {
            ConfigTreeNode newNode = (ConfigTreeNode) i.next();
            if (newNode instanceof Renameable) {
                // The name check is skipped only for a non-copy into the direct parent of a node
                // in this handler's own drag, where the clashing name may be the node's own.
                if (!isInDraggedSubtree(targetNode) || action == COPY) {
                    String name = ((Renameable) newNode).getName();
                    if (!isNameUnique(name, targetNode)) {
                        if (action == COPY) {
                            // A copy gets a fresh name; the node is renamed in place.
                            String newName = makeCopyName(name, targetNode);
                            ((Renameable) newNode).setName(newName);
                        } else {
                            LookAndFeelSetup.showMessage(panel.getOwner(), "An entry with the name \"" +
                                    name + "\"already exists on that level.", JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean isNameUnique(String name, ConfigTreeNode targetNode) {
        for (int i = 0; i < targetNode.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) targetNode.getChildAt(i);
            // Case-sensitive match against Renameable children only; other children never clash.
            if (child instanceof Renameable && ((Renameable) child).getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    protected String makeCopyName(String name, ConfigTreeNode targetNode) {
        // Example: with "Copy of X" and "Copy (2) of X" present, the loop tries 2, then 3, and
        // returns "Copy (3) of X".
        String newName = "Copy of " + name;
        if (!isNameUnique(newName, targetNode)) {
            int copyCount = 2;
            do {
                newName = "Copy (" + (copyCount++) + ") of " + name;
            } while (!isNameUnique(newName, targetNode));
        }
        return newName;
    }

    private boolean isInDraggedSubtree(ConfigTreeNode targetNode) {
        // Only during this handler's own drag; it returns true when targetNode is the direct
        // parent of any exported node.
        if (exporting) {
            for (Iterator i = transferData.getNodes().iterator(); i.hasNext();) {
                ConfigTreeNode cur = (ConfigTreeNode) i.next();
                if (targetNode == cur.getParent()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void insertNode(ConfigTreeNode newNode, DropTargetInfo targetInfo, int action) {
        ConfigTreeNode targetNode = targetInfo.getNode();
        int insertIndex = targetInfo.getIndex();
        // -1 means append after the current last child.
        if (insertIndex == -1) {
            insertIndex = targetNode.getChildCount();
        }
        boolean copy = action == COPY;
        // The config is applied before insertion, with the copy flag telling the node whether it
        // is a copy.
        newNode.applyConfig(panel.getOwner().getProjectConfig(), copy);
        getModel().insertNodeInto(newNode, targetNode, insertIndex);

        // This adds to the selection rather than replacing it, so a multi-node paste ends with all
        // its nodes selected.
        getTree().addSelectionPath(new TreePath(newNode.getPath()));
    }

    private void expandAll(List expandedNodes) {
        for (Iterator i = expandedNodes.iterator(); i.hasNext();) {
            getTree().expandPath(new TreePath(((ConfigTreeNode) i.next()).getPath()));
        }
    }

    private JTree getTree() {
        return panel.getTree();
    }

    private AbstractNodeTreeModel getModel() {
        return panel.getTreeModel();
    }
}
