/*
 * Represents a virtual node for one file set in the installation file tree. Its directory is fixed
 * at construction from the file set name, and its empty path segment keeps it out of the relative
 * directories of its descendants.
 */
package com.install4j.gui.views.a.tree2;

import com.install4j.config.files.FileType;
import com.install4j.gui.views.fileset.FileTreeRenderer;

import java.io.File;

import javax.swing.Icon;

public class FileSetNode extends InstallDirNode {

    public static String toFileSetDirName(String fileSetName) {
        // Example: a file set named docs maps to the directory name .i4j_fileset_docs.
        return ".i4j_fileset_" + fileSetName;
    }

    private String fileSetName;
    /**
     * Shadows the directory field of InstallDirNode, so the value computed in setParent never
     * replaces this fixed one returned by getDirectory.
     */
    private File directory;

    public FileSetNode(FileTree owner, boolean leaf, String label, String fileSetName) {
        super(owner, label, null, true, leaf, FileType.REGULAR);
        this.fileSetName = fileSetName;
        this.directory = new File(toFileSetDirName(fileSetName));
    }

    @Override
    public Icon getIcon() {
        return pickIcon();
    }

    @Override
    public Icon getOpenIcon() {
        return pickIcon();
    }

    @Override
    public Icon getLeafIcon() {
        return pickIcon();
    }

    private Icon pickIcon() {
        // An empty file set name selects the plain file set icon, and any other name selects the
        // extra icon.
        return fileSetName.length() == 0 ? FileTreeRenderer.filesetIcon : FileTreeRenderer.filesetExtraIcon;
    }

    public String getFileSetName() {
        return fileSetName;
    }

    @Override
    public File getDirectory() {
        return directory;
    }

    @Override
    public String getPathSegment() {
        // Empty, so the path builder in InstallDirNode.setParent skips this node and places
        // children as if they sat directly below its parent.
        return "";
    }

    @Override
    public boolean isVirtual() {
        return true;
    }
}
