/*
 * Base renderer for the panel trees. FolderNode rows show their name plus optional extras, other
 * AbstractFolderNode rows are formatted by the subclass, and anything else reads "unknown". Each
 * call builds a fresh StyledLabelBuilder and applies it to this label, and createNodeRenderer
 * wraps the renderer for use inside the cell editor.
 */
package com.install4j.gui.views.tree;

import com.welneria.framework.gui.tree.BaseTreeCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public abstract class NodeCellRenderer extends BaseTreeCellRenderer {
    protected final static Color GREY = new Color(128, 128, 128);

    private BaseTreePanel owner;
    private boolean isRoot;

    public NodeCellRenderer(BaseTreePanel owner) {
        this.owner = owner;
        // True when no owner panel was given; isRootOwner exposes this.
        this.isRoot = owner == null;
        // Registers b and sup as the allowed tags under HtmlUtils.ALLOWED_TAGS for this label.
        putClientProperty(com.welneria.framework.util.HtmlUtils.ALLOWED_TAGS, new String[]{"b", "sup"});
        openIcon = com.install4j.LookAndFeelSetup.folderOpenIcon;
        leafIcon = closedIcon = com.install4j.LookAndFeelSetup.folderClosedIcon;
    }

    abstract protected void formatEntry(AbstractFolderNode entry, StyledLabelBuilder builder);

    protected BaseTreePanel getOwner() {
        return owner;
    }

    public Component getTreeCellRendererComponent(JTree jTree, Object object, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
        // Resets the leaf icon before each render so every cell starts from the closed-folder
        // icon.
        leafIcon = com.install4j.LookAndFeelSetup.folderClosedIcon;
        return super.getTreeCellRendererComponent(jTree, object, selected, expanded, leaf, row, focused);
    }

    protected void customizeStyledLabel(JTree jTree, Object object, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
        StyledLabelBuilder builder = new StyledLabelBuilder();

        // FolderNode is tested first, so a folder always goes to formatFolder even if it would
        // also match the later test.
        if (object instanceof FolderNode) {
            formatFolder((FolderNode) object, builder);
        } else if (object instanceof AbstractFolderNode) {
            formatEntry((AbstractFolderNode) object, builder);
        } else {
            builder.add("unknown");
        }

        // The renderer component is reused for every cell, so the previous cell's style ranges are
        // cleared before the new ones are applied.
        clearStyleRanges();
        builder.configure(this);
    }

    protected void formatFolder(FolderNode node, StyledLabelBuilder builder) {
        String name = node.getName();
        // An empty folder name leaves the label text empty and skips formatExtras.
        if (name.length() > 0) {
            builder.add(name);
            formatExtras(builder, node);
        }
    }

    protected void formatExtras(StyledLabelBuilder builder, FolderNode folder) {
    }

    protected boolean isRootOwner() {
        return isRoot;
    }

    /**
     * Wrapper that TreeNodeCellEditor hands to DefaultTreeCellEditor.
     */
    public DefaultTreeCellRenderer createNodeRenderer() {
        return new DelegatingTreeCellRenderer(this);
    }

}
