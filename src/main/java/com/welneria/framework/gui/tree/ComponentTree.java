/*
 * Adds check boxes to BaseTree for the CheckBoxTreeNodes of a CheckBoxTreeModel. A left press
 * within the check-box width of a row, or space over the selected rows, goes through toggle, which
 * asks isToggleAllowed, flips the node, may expand it and repaints. CheckBoxRenderer draws the
 * check box beside either the node's display component or a label carrying its text and icon.
 * getNodeLabel makes the inherited quick search match each node's toString.
 */
package com.welneria.framework.gui.tree;

import com.welneria.framework.gui.checkbox.CheckBoxTreeModel;
import com.welneria.framework.gui.checkbox.CheckBoxTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Tree of check-box nodes. A click on the check box or the space key toggles the selectable
 * nodes while the tree is enabled and editable and the model is loaded.
 */
public class ComponentTree extends BaseTree {
    private boolean autoExpand = true;

    public ComponentTree(CheckBoxTreeModel model) {
        super(model);
        setCellRenderer(new CheckBoxRenderer());
        // Editability is one of the conditions in isToggleAllowed, so a later setEditable(false)
        // makes every check box read-only.
        setEditable(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return;
                }
                Rectangle bounds = getPathBounds(path);
                // E.g. bounds.x 40 and a box width of 21 toggle for presses at x below 61; presses
                // further right only select the row.
                int boxWidth = new JCheckBox().getPreferredSize().width;
                if (bounds != null && e.getX() < bounds.x + boxWidth) {
                    toggle(path);
                }
            }
        });
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleCheckBox");
        getActionMap().put("toggleCheckBox", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Each selected row is flipped on its own, so a mixed selection stays mixed:
                // checked rows become unchecked and the others checked.
                TreePath[] paths = getSelectionPaths();
                if (paths != null) {
                    for (int i = 0; i < paths.length; i++) {
                        toggle(paths[i]);
                    }
                }
            }
        });
    }

    public boolean isAutoExpand() {
        return autoExpand;
    }

    /**
     * With auto expand, checking a collapsed node expands it.
     */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    /**
     * Every condition must hold: tree enabled and editable, node selectable and enabled;
     * subclasses may override to add more.
     */
    protected boolean isToggleAllowed(CheckBoxTreeNode node) {
        if (!isEnabled() || !isEditable() || !node.isSelectable() || !node.isEnabledNode()) {
            return false;
        }
        // A model of another type passes; a CheckBoxTreeModel must report isLoaded, so presses
        // while it loads do nothing.
        return !(getModel() instanceof CheckBoxTreeModel) || ((CheckBoxTreeModel) getModel()).isLoaded();
    }

    private void toggle(TreePath path) {
        Object node = path.getLastPathComponent();
        if (node instanceof CheckBoxTreeNode && isToggleAllowed((CheckBoxTreeNode) node)) {
            CheckBoxTreeNode checkNode = (CheckBoxTreeNode) node;
            checkNode.setSelected(!checkNode.isSelected());
            // Only a node that becomes checked and has children is expanded; unchecking never
            // collapses.
            if (autoExpand && checkNode.isSelected() && !checkNode.isLeaf()) {
                expandPath(path);
            }
            // No model event is fired here; the repaint alone redraws the changed check box.
            repaint();
        }
    }

    @Override
    protected String getNodeLabel(DefaultMutableTreeNode node) {
        if (node instanceof CheckBoxTreeNode) {
            // The quick search set up in BaseTree then matches the CheckBoxTreeNode's own text.
            return ((CheckBoxTreeNode) node).toString();
        }
        return super.getNodeLabel(node);
    }

    /**
     * One panel serves every row: the check box stays WEST and the centre holds this row's label
     * or display component.
     */
    private class CheckBoxRenderer extends JPanel implements TreeCellRenderer {
        private final JCheckBox checkBox = new JCheckBox();
        private final DefaultTreeCellRenderer labelRenderer = new DefaultTreeCellRenderer();

        CheckBoxRenderer() {
            super(new BorderLayout());
            setOpaque(false);
            checkBox.setOpaque(false);
            add(checkBox, BorderLayout.WEST);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component label = labelRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // Index 1 is the centre child left from the previous row, either the label or a node's
            // display component.
            if (getComponentCount() > 1) {
                remove(1);
            }
            if (!(value instanceof CheckBoxTreeNode)) {
                checkBox.setVisible(false);
                add(label, BorderLayout.CENTER);
                return this;
            }
            CheckBoxTreeNode node = (CheckBoxTreeNode) value;
            checkBox.setVisible(true);
            checkBox.setSelected(node.isSelected());
            // Selectable affects only the check box, so a non-selectable enabled node shows a
            // normal label beside a disabled box.
            boolean enabled = tree.isEnabled() && node.isEnabledNode();
            checkBox.setEnabled(enabled && node.isSelectable());
            // Expanded rows take the node's open icon, others its closed icon; a null icon leaves
            // the label's default icon in place.
            Icon icon = expanded ? node.getOpenIcon() : node.getClosedIcon();
            Object display = node.getDisplayValue();
            // A Component display value is placed in the row itself and restyled on each paint:
            // icon, enabled state, opacity and background.
            if (display instanceof Component) {
                Component component = (Component) display;
                if (component instanceof JLabel && icon != null) {
                    ((JLabel) component).setIcon(icon);
                }
                component.setEnabled(enabled);
                if (component instanceof JComponent) {
                    ((JComponent) component).setOpaque(selected);
                    component.setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
                }
                add(component, BorderLayout.CENTER);
            } else {
                // The display value replaces the text the default renderer set; null shows as
                // empty text.
                labelRenderer.setText(display == null ? "" : display.toString());
                if (icon != null) {
                    labelRenderer.setIcon(icon);
                }
                labelRenderer.setEnabled(enabled);
                add(label, BorderLayout.CENTER);
            }
            return this;
        }
    }
}
