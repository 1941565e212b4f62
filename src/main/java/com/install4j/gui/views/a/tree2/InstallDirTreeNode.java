/*
 * Top-level display node for an installation directory, labelled "Installation directory", drawn
 * with the root icon in every state, and remembering the root id it stands for.
 */
package com.install4j.gui.views.a.tree2;

import com.install4j.gui.views.fileset.FileTreeRenderer;

import javax.swing.Icon;

public class InstallDirTreeNode extends ExternalDirNode {
    /**
     * Empty for the main installation directory, or the Root's id for an external set, as chosen
     * in FileTree.addChildren.
     */
    private String rootId;

    public InstallDirTreeNode(FileTree tree, boolean expand, String rootId, boolean showInstaller) {
        super(tree, expand, "Installation directory", rootId, showInstaller);
        this.rootId = rootId;
    }

    @Override
    public Icon getOpenIcon() {
        return FileTreeRenderer.rootIcon;
    }

    @Override
    public Icon getClosedIcon() {
        return FileTreeRenderer.rootIcon;
    }

    @Override
    public Icon getLeafIcon() {
        return FileTreeRenderer.rootIcon;
    }

    public String getRootId() {
        return rootId;
    }

    @Override
    protected String getDefaultName() {
        // An empty default name, in place of whatever ExternalDirNode would otherwise supply.
        return "";
    }

}
