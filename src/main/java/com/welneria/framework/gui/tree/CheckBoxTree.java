/*
 * Shows CheckBoxNodes as a flat list under an invisible root, toggled by a left press on the
 * check-box area of a row or by the space key. setNodes installs a new model and clears the
 * changed flag. toggle flips a node, sets the flag and notifies every registered change listener.
 * Nodes call back nodeChanged so their row is refreshed when setSelected alters their state.
 * NodeRenderer paints a check box beside a default tree label.
 */
package com.welneria.framework.gui.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Check-box list: CheckBoxNodes shown as a flat list under a hidden root. Change listeners hear of
 * each toggle by the user; isChanged tells whether there was one since the nodes were set.
 */
public class CheckBoxTree extends JTree {
    private final EventListenerList changeListeners = new EventListenerList();
    /**
     * Set only in toggle, so calling setSelected on a node directly does not mark the tree as
     * changed.
     */
    private boolean changed;

    public CheckBoxTree() {
        // An empty root gives the tree a usable model before setNodes is first called.
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        setRootVisible(false);
        setShowsRootHandles(false);
        setCellRenderer(new NodeRenderer());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                // A press below the last row gives a null path; right and middle presses are
                // ignored.
                if (path == null || e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                Rectangle bounds = getPathBounds(path);
                // The hit area runs from the row's left edge for the width of a fresh JCheckBox,
                // matching the WEST check box of the renderer; e.g. bounds.x 20 and width 21
                // toggle for x below 41, while a press on the label only selects the row.
                if (bounds != null && e.getX() < bounds.x + new JCheckBox().getPreferredSize().width) {
                    toggle(path);
                }
            }
        });
        // Space toggles only the lead selection path, not every selected row.
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleCheckBox");
        getActionMap().put("toggleCheckBox", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                TreePath path = getLeadSelectionPath();
                if (path != null) {
                    toggle(path);
                }
            }
        });
    }

    /**
     * Every element must be a CheckBoxNode or the cast throws; adding a node to the new root
     * detaches it from any earlier parent.
     */
    public void setNodes(List nodes) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            root.add((CheckBoxNode) it.next());
        }
        setModel(new DefaultTreeModel(root));
        changed = false;
    }

    public boolean isChanged() {
        return changed;
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(ChangeListener.class, listener);
    }

    /**
     * Callback from CheckBoxNode.setSelected; the cast holds because both the constructor and
     * setNodes install a DefaultTreeModel.
     */
    void nodeChanged(CheckBoxNode node) {
        ((DefaultTreeModel) getModel()).nodeChanged(node);
    }

    private void toggle(TreePath path) {
        Object last = path.getLastPathComponent();
        // Non-CheckBoxNode rows and a disabled tree or node leave the flag unset and fire no
        // event.
        if (!(last instanceof CheckBoxNode) || !isEnabled()) {
            return;
        }
        CheckBoxNode node = (CheckBoxNode) last;
        if (!node.isEnabled()) {
            return;
        }
        // The flip comes before the notification, so listeners already see the new state through
        // isSelected.
        node.setSelected(!node.isSelected());
        changed = true;
        ChangeEvent event = new ChangeEvent(this);
        ChangeListener[] listeners = changeListeners.getListeners(ChangeListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].stateChanged(event);
        }
    }

    /**
     * One panel is reused for every row: the check box stays WEST and the current label is put
     * CENTER.
     */
    private static class NodeRenderer extends JPanel implements TreeCellRenderer {
        private final JCheckBox checkBox = new JCheckBox();
        private final DefaultTreeCellRenderer labelRenderer = new DefaultTreeCellRenderer();

        NodeRenderer() {
            super(new BorderLayout());
            setOpaque(false);
            checkBox.setOpaque(false);
            add(checkBox, BorderLayout.WEST);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component label = labelRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // Index 1 is the label added for the previous row; removing it keeps the panel at the
            // check box plus one label.
            if (getComponentCount() > 1) {
                remove(1);
            }
            add(label, BorderLayout.CENTER);
            if (value instanceof CheckBoxNode) {
                CheckBoxNode node = (CheckBoxNode) value;
                checkBox.setVisible(true);
                checkBox.setSelected(node.isSelected());
                // Check box and label grey out together when either the tree or the node is
                // disabled.
                boolean enabled = tree.isEnabled() && node.isEnabled();
                checkBox.setEnabled(enabled);
                labelRenderer.setEnabled(enabled);
                if (node.getIcon() != null) {
                    labelRenderer.setIcon(node.getIcon());
                    // Clearing the disabled icon lets Swing derive the greyed form from the node's
                    // icon instead of showing a stale one.
                    labelRenderer.setDisabledIcon(null);
                }
            } else {
                // Rows that are not CheckBoxNodes get only the label.
                checkBox.setVisible(false);
            }
            return this;
        }
    }
}
