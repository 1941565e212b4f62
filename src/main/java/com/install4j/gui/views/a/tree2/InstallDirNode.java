/*
 * Models a checkbox node in the installation file tree that stands for a folder or file, carrying
 * a label, an optional base directory and a file type. Each time the node is attached, setParent
 * walks the path below the root and joins the ancestors' path segments into a relative directory.
 * Subclasses steer that directory by overriding getPathSegment. Icon getters fall back from the
 * closed icon to the leaf icon, and isVirtual lets subclasses mark nodes that are not real
 * folders.
 */
package com.install4j.gui.views.a.tree2;

import com.welneria.framework.files.BaseDirectoryProvider;
import com.welneria.framework.gui.checkbox.CheckBoxTreeNode;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.files.FileType;

import java.io.File;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class InstallDirNode extends CheckBoxTreeNode implements BaseDirectoryProvider {

    /**
     * Shared icon for non-folder nodes, loaded once when the class is initialised.
     */
    public static Icon FILE_ICON = LookAndFeelSetup.loadIcon("file_16.png");

    private File directory;
    private File baseDirectory;
    private String label;
    private boolean folder;
    private FileType dirType;

    public static InstallDirNode createInstallationDirectory(FileTree owner) {
        // Starts with an empty relative directory; a later setParent call replaces it with the
        // path computed from the ancestors.
        final InstallDirNode installDirNode = new InstallDirNode(owner, "Installation directory", null, true, false, FileType.REGULAR);
        installDirNode.directory = new File("");
        return installDirNode;
    }

    public InstallDirNode(FileTree owner, String label, File baseDirectory, boolean folder, boolean leaf, FileType dirType) {
        super(owner, leaf);
        // Rejects an empty label, so every node has a non-empty label to show and, by default, a
        // non-empty path segment.
        if (label.equals("")) {
            throw new RuntimeException();
        }
        this.label = label;
        this.baseDirectory = baseDirectory;
        this.folder = folder;
        this.dirType = dirType;
    }

    public boolean isFolder() {
        return folder;
    }

    public FileTree getOwner() {
        // The owning FileTree is taken from the node's model, so the node must have been created
        // with a FileTree owner.
        return (FileTree)getModel();
    }

    @Override
    public Icon getIcon() {
        return folder ? LookAndFeelSetup.folderClosedIcon : FILE_ICON;
    }

    /**
     * The icon while the node has no children.
     */
    public Icon getLeafIcon() {
        return getIcon();
    }

    @Override
    public Icon getClosedIcon() {
        // Nodes without children use the leaf icon, which subclasses override to show their own
        // image; other nodes keep the closed icon of the base class.
        return isLeaf() ? getLeafIcon() : super.getClosedIcon();
    }

    public FileType getDirType() {
        return dirType;
    }

    public String getLabel() {
        return label;
    }

    @Override
    protected String getLabelText() {
        // Executable types show the type's text in brackets before the label; all other types show
        // the plain label.
        return dirType.isExecutable() ? "[" +dirType.toString() + "] " + label : label;
    }

    public File getDirectory() {
        return directory;
    }

    @Override
    public File getBaseDirectory() {
        return baseDirectory;
    }

    public String getPathSegment() {
        return label;
    }

    // Rebuilds the relative directory from the path segments of all ancestors below the root
    @Override
    public void setParent(MutableTreeNode newParent) {
        // The parent must be set before getPath is read, since the path comes from the new
        // ancestors; index 0 is the root and is skipped. Example: segments bin then lib below the
        // root give bin, the separator, then lib. A node with no contributing segments gets
        // directory . instead of an empty path.
        super.setParent(newParent);
        StringBuffer pathBuffer = new StringBuffer();
        TreeNode[] path = getPath();
        for (int i = 1; i < path.length; i++) {
            // Every node below the root is cast to InstallDirNode, so the tree must hold only such
            // nodes under its root.
            InstallDirNode treeNode = (InstallDirNode)path[i];
            // An InstallDirTreeNode whose getPathSegment() is empty adds nothing to the path.
            if (!(treeNode instanceof InstallDirTreeNode && ((InstallDirTreeNode)treeNode).getPathSegment().length() == 0)) {
                String label = treeNode.getPathSegment();
                if (label.length() > 0) {
                    pathBuffer.append(label);
                    // The separator goes only between segments, never after the segment of the
                    // last node in the path.
                    if (i < path.length - 1) {
                        pathBuffer.append(File.separatorChar);
                    }
                }
            }
        }
        if (pathBuffer.length() == 0) {
            pathBuffer.append(".");
        }
        directory = new File(pathBuffer.toString());
    }

    /**
     * Real nodes return false; the file set and external node subclasses return true.
     */
    public boolean isVirtual() {
        return false;
    }
}
