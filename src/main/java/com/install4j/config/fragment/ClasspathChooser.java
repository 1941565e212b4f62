/*
 * Turns project classpath configuration into a ClassPath by finding each configured archive,
 * directory or scan directory as a node in a private FileTree. That tree is built from the file
 * set shown in the files step view. collect rebuilds the tree if the file set changed since the
 * last build, then hands over to the inherited collect. The visit methods look up nodes with
 * findNode and add an ArchiveEntry or DirectoryEntry to the given root. A location with no
 * matching node is skipped without error.
 */
package com.install4j.config.fragment;

import com.melmedor.compiler.FileUtils;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.ClassPathVisitor;
import com.torsara.config.DirectoryConfig;
import com.torsara.config.ScanDirectoryConfig;
import com.welneria.framework.classpath.ArchiveEntry;
import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.classpath.DirectoryEntry;
import com.welneria.framework.gui.ExtensionFileFilter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.fileset.FileSetTreePanel;
import com.install4j.gui.views.a.tree2.FileTree;
import com.install4j.gui.views.a.tree2.InstallDirNode;
import com.install4j.gui.views.tree.FolderNode;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class ClasspathChooser extends ClassPathVisitor {

    /**
     * These extensions go into the filter that refreshTree installs on the tree before each
     * rebuild; the filter's description is empty.
     */
    private final static String[] CLASSPATH_EXTENSIONS = {"class", "jar", "zip"};

    private MainFrame owner;

    private FileTree fileTree;

    /**
     * Holds the file set's update time at the last rebuild; starting at Long.MIN_VALUE makes the
     * first collect rebuild for any later update time.
     */
    private long lastModified = Long.MIN_VALUE;

    private FileFilter fileFilter;

    public ClasspathChooser(MainFrame owner) {
        this.owner = owner;
        fileTree = new FileTree(owner, null, true, false);
        fileFilter = new ExtensionFileFilter(CLASSPATH_EXTENSIONS, "");
    }

    @Override
    public ClassPath collect(List pPo) {
        // The tree must be current before the visit methods search it, so the refresh comes first.
        refreshTree();
        return super.collect(pPo);
    }

    @Override
    protected void visitArchive(ArchiveConfig ac, ClassPath rootEntry) {
        InstallDirNode node = findNode(new File(ac.getLocation(false)));
        // a folder made in the distribution tree has no file
        if (node != null && node.getBaseDirectory() != null) {
            ArchiveEntry entry = new ArchiveEntry();
            // The node's base file is resolved through FileUtils against the project config before
            // it is stored as the archive path.
            entry.setPath(FileUtils.resolveFile(node.getBaseDirectory().getPath(), owner.getProjectConfig()).getPath());
            rootEntry.addEntry(entry);
        }
    }

    @Override
    protected void visitDirectory(DirectoryConfig directoryConfig, ClassPath rootEntry) {
        InstallDirNode node = findNode(new File(directoryConfig.getLocation(false)));
        if (node != null) {
            DirectoryEntry entry = new DirectoryEntry();
            entry.setNode(node);
            // A directory entry keeps the node itself and uses the current directory, resolved
            // against the project config, as its base.
            entry.setBaseDir(FileUtils.resolveFile(".", owner.getProjectConfig()));
            rootEntry.addEntry(entry);
        }
    }

    @Override
    protected void visitScanDirectory(ScanDirectoryConfig sdc, ClassPath rootEntry) {
        InstallDirNode node = findNode(new File(sdc.getLocation(false)));
        if (node != null) {
            // Only direct children are examined, not deeper levels. A child is taken if it has a
            // base file that is not a directory and whose lower-cased name ends in .jar or .zip,
            // so Lib.JAR is taken but a .class file or a folder is not.
            int childCount = node.getChildCount();
            for (int i = 0; i < childCount; i++) {
                InstallDirNode childNode = (InstallDirNode) node.getChildAt(i);
                File f = childNode.getBaseDirectory();
                String name = f == null ? "" : f.getName().toLowerCase();
                if (f != null && !f.isDirectory() && (name.endsWith(".jar") || name.endsWith(".zip"))) {
                    ArchiveEntry entry = new ArchiveEntry();
                    entry.setPath(FileUtils.resolveFile(f.getPath(), owner.getProjectConfig()).getPath());
                    rootEntry.addEntry(entry);
                }
            }
        }
    }

    /**
     * A location of "." maps to the first child of the root's first child. Any other path is
     * searched from the root first and, if not found there, from that same grandchild. Returns
     * null when neither search matches.
     */
    private InstallDirNode findNode(File f) {
        InstallDirNode rootNode = (InstallDirNode) fileTree.getRoot();
        if (f.getPath().equals(".")) {
            return (InstallDirNode) rootNode.getChildAt(0).getChildAt(0);
        }
        InstallDirNode result = findNodeFrom(f, rootNode);
        if (result == null) {
            result = findNodeFrom(f, (InstallDirNode) ((InstallDirNode) fileTree.getRoot()).getChildAt(0).getChildAt(0));
        }
        return result;
    }

    /**
     * Walks the path's components one child at a time and returns null as soon as one is missing;
     * an empty component list returns startNode itself. For a path split into lib and a.jar, it
     * finds child lib, then a.jar under lib.
     */
    private InstallDirNode findNodeFrom(File f, InstallDirNode startNode) {
        InstallDirNode curNode = startNode;
        List path = DirectoryEntry.splitPath(f);
        Iterator it = path.iterator();
        while (it.hasNext()) {
            String next = (String) it.next();
            curNode = (InstallDirNode) DirectoryEntry.findChild(curNode, next);
            if (curNode == null) {
                break;
            }
        }
        return curNode;
    }

    // rebuilds the tree only when the file set changed since the last build
    private void refreshTree() {
        FilesStepView filesStepView = (FilesStepView) owner.getWorkspace().findView(FilesStepView.class);
        FileSetTreePanel fileSetTreePanel = filesStepView.getFileTable();
        long lastUpdateTime = fileSetTreePanel.getLastUpdateTime();
        // Example: with lastModified at 500, an update time of 500 skips the rebuild, while 700
        // rebuilds and stores 700.
        if (lastModified < lastUpdateTime) {
            FolderNode rootNode = (FolderNode) fileSetTreePanel.getTreeModel().getRoot();
            fileTree.setFileFilter(fileFilter);
            fileTree.buildTree(rootNode, false, null, true);
            this.lastModified = lastUpdateTime;
        }
    }
}
