/*
 * Cell renderer for two kinds of nodes: LabelNode folders, drawn with their own icon or the
 * look-and-feel folder icons, and ObjectNode entries, drawn with the label and icon the owning
 * ConfigTree picks. getTreeCellRendererComponent sets the icons and may replace the value with a
 * StyledLabelValue before delegating. customizeStyledLabel then applies that value's text and
 * style ranges.
 */
package com.install4j.gui.views.a.tree;

import com.welneria.framework.gui.StyledLabelValue;
import com.welneria.framework.gui.tree.BaseTreeCellRenderer;
import com.install4j.LookAndFeelSetup;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

public class ConfigTreeCellRenderer extends BaseTreeCellRenderer {
    final ConfigTree tree;

    protected ConfigTreeCellRenderer(ConfigTree tree) {
        this.tree = tree;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        // A node-supplied icon is used for all three states. Without one, a leaf LabelNode shows
        // the open-folder icon, so an empty folder still looks like a folder.
        if (value instanceof LabelNode) {
            LabelNode labelNode = (LabelNode) value;
            Icon cellIcon = labelNode.getIcon();
            if (cellIcon != null) {
                setClosedIcon(cellIcon);
                setOpenIcon(cellIcon);
                setLeafIcon(cellIcon);
            } else {
                setClosedIcon(LookAndFeelSetup.folderClosedIcon);
                setOpenIcon(LookAndFeelSetup.folderOpenIcon);
                setLeafIcon(LookAndFeelSetup.folderOpenIcon);
            }
        } else {
            // Any value that is not a LabelNode is cast to ObjectNode, so the model must hold only
            // these two node types.
            ObjectNode node = (ObjectNode) value;
            Object cellLabel = this.tree.getCellLabel(node);
            if (cellLabel != null) {
                value = cellLabel;
            } else {
                value = node;
            }
            Icon cellIcon = this.tree.getCellIcon(node);
            if (cellIcon == null)
                cellIcon = ConfigTree.bulletIcon;
            setClosedIcon(cellIcon);
            setOpenIcon(cellIcon);
            setLeafIcon(cellIcon);
        }
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        return this;
    }

    @Override
    protected void customizeStyledLabel(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
                                        boolean hasFocus) {
        // Only the plain text goes to the superclass, and the style ranges are applied afterwards
        // so the styling built in getCellLabel survives.
        if (value instanceof StyledLabelValue) {
            StyledLabelValue styledLabel = (StyledLabelValue) value;
            super.customizeStyledLabel(tree, styledLabel.getText(), sel, expanded, leaf, row,
                    hasFocus);
            setStyleRanges(styledLabel.getStyleRanges());
        } else if (value instanceof LabelNode) {
            // Ranges left over from the previous cell are cleared before the folder text is parsed
            // as styled-label markup.
            clearStyleRanges();
            StyledLabelBuilder.setStyledText(this, value.toString());
        } else {
            super.customizeStyledLabel(tree, value, sel, expanded, leaf, row,
                    hasFocus);
        }
    }
}
