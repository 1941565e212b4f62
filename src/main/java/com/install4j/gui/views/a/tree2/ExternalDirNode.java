/*
 * Represents a virtual folder node in the installation file tree that stands for an external
 * location. It shows one fixed icon in every state and supplies its own segment to the relative
 * directory that InstallDirNode.setParent builds from the node's ancestors.
 */
package com.install4j.gui.views.a.tree2;

import com.install4j.config.files.FileType;
import com.install4j.gui.views.fileset.FileTreeRenderer;

import javax.swing.Icon;

public class ExternalDirNode extends InstallDirNode {

    private String externalName;
    private boolean prefixed;

    public ExternalDirNode(FileTree owner, boolean leaf, String label, String externalName, boolean prefixed) {
        super(owner, label, null, true, leaf, FileType.REGULAR);
        this.externalName = externalName;
        this.prefixed = prefixed;
    }

    @Override
    public Icon getIcon() {
        return FileTreeRenderer.rootExtraIcon;
    }

    @Override
    public Icon getOpenIcon() {
        return FileTreeRenderer.rootExtraIcon;
    }

    @Override
    public Icon getLeafIcon() {
        return FileTreeRenderer.rootExtraIcon;
    }

    @Override
    public String getPathSegment() {
        // With prefixed set, an external name of lib gives the segment .i4j_external_lib;
        // otherwise the segment comes from getDefaultName, which returns the label unless a
        // subclass overrides it.
        return prefixed ? ".i4j_external_" + externalName : getDefaultName();
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    protected String getDefaultName() {
        return getLabel();
    }
}
