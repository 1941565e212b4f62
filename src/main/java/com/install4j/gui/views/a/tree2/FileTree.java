/*
 * Builds a checkbox tree of the installation layout from the project's file-set tree so that
 * directories and files can be checked and saved into an EntryList. reload empties the tree to a
 * wait message and starts a LoadTreeThread, whose buildTree call copies model nodes into display
 * nodes, adds launcher and installer targets, and passes the new root to ExpandRunnable through
 * updateRoot. ExpandRunnable sets loaded, and only after that does setFileSetConfig write the
 * checked nodes back into the EntryList. shouldExpand reads fileSetConfig and fills expandedNodes,
 * and expandTree consumes that list.
 */
package com.install4j.gui.views.a.tree2;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.tree.BaseTree;
import com.welneria.framework.gui.checkbox.CheckBoxTreeModel;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.DirEntryMode;
import com.install4j.config.files.EntryList;
import com.install4j.config.files.FileItem;
import com.install4j.config.files.FileType;
import com.install4j.config.files.Root;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.a.nodes.DirectoryNode;
import com.install4j.gui.views.a.nodes.ExternalSetNode;
import com.install4j.gui.views.a.nodes.FileNode;
import com.install4j.gui.views.a.nodes.PathNode;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.melmedor.compiler.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FileTree extends CheckBoxTreeModel {
    /**
     * When set, files whose bare name it rejects are left out, while directories are never passed
     * to it; null accepts everything.
     */
    private FileFilter fileFilter;
    /**
     * When false, FileNode children and listed files are skipped, and only directories are added
     * and walked.
     */
    private boolean showFiles = true;
    private MainFrame owner;

    /**
     * Display nodes to open once the tree is shown; buildTree and reset clear it, and shouldExpand
     * and addTargets fill it. If it is empty, expandTree opens the first level that branches
     * instead.
     */
    private List expandedNodes;

    /**
     * The selection being edited: it is read to preselect sets and choose which paths to expand,
     * and setFileSetConfig rewrites it from the checked nodes; null turns off all expansion hints.
     */
    private EntryList fileSetConfig;

    /**
     * Regular expression matching either a forward slash or a backslash, so "bin/tools\run" splits
     * into [bin, tools, run].
     */
    private static final String PATH_SEPARATOR_PATTERN = "/|\\\\";

    /**
     * Package-private so that ExpandRunnable can set it once the rebuilt tree is installed; reload
     * sets it back to false.
     */
    boolean loaded = false;
    /**
     * When true, PathNode directories are listed with their exclusion list and suffixes, and
     * SUBDIR entries get an extra subdirectory node.
     */
    private boolean useOutputPaths;
    /**
     * Passed on to every installation-directory and external-directory display node.
     */
    private boolean showInstallers;

    public FileTree(MainFrame owner, Refreshable refreshable, boolean useOutputPaths, boolean showInstallers) {
        super(null, refreshable);
        this.owner = owner;
        this.showInstallers = showInstallers;
        // At this point useOutputPaths and expandedNodes have not been assigned yet.
        setRoot(InstallDirNode.createInstallationDirectory(this));
        this.useOutputPaths = useOutputPaths;
        expandedNodes = new ArrayList();
    }

    /**
     * The given list is stored by reference, and the next buildTree clears whichever list is held
     * here.
     */
    public void setExpandedNodes(List expandedNodes) {
        this.expandedNodes = expandedNodes;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public void setShowFiles(boolean showFiles) {
        this.showFiles = showFiles;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public void reload(EntryList fileSetConfig, FolderNode rootSet, boolean onlyTypedFileSets, String selectedFileSet, boolean showAllFileSets) {
        this.fileSetConfig = fileSetConfig;

        // Marks the tree as loading, so setFileSetConfig will not collect entries from the wait
        // message.
        loaded = false;
        BaseTree tree = getTree();
        if (tree != null) {
            // Stops any cell edit in progress before the nodes under it are removed.
            tree.stopEditing();
        }
        // The cast requires an installation-directory display node as root, which the constructor
        // and buildTree both install.
        InstallDirNode root = (InstallDirNode) this.root;
        root.removeAllChildren();
        // The message stays as the only child until buildTree installs a new root, and handles and
        // editing stay off until ExpandRunnable turns them back on.
        root.add(new DefaultMutableTreeNode(" Please wait ..."));
        nodeStructureChanged(root);
        if (tree != null) {
            tree.setShowsRootHandles(false);
            tree.setEditable(false);
        }
        // The arguments are handed unchanged to buildTree, which runs on the new thread.
        new LoadTreeThread(this, rootSet, onlyTypedFileSets, selectedFileSet, showAllFileSets).start();
    }

    public void setFileSetConfig(EntryList fileSetConfig) {
        this.fileSetConfig = fileSetConfig;
        // Before loading finishes there are no real nodes to read, so only the reference is
        // stored.
        if (!loaded) {
            return;
        }
        // The list is emptied and rebuilt from the checked nodes, so any saved entry without a
        // checked node is dropped.
        fileSetConfig.getEntries().clear();
        collectConfigEntries((InstallDirNode) root);
    }

    public void buildTree(FolderNode rootSet, boolean onlyTypedFileSets, String selectedFileSet, boolean showAllFileSets) {
        // Hints from the previous build are discarded, and shouldExpand refills the list while
        // nodes are added.
        expandedNodes.clear();
        InstallDirNode newRoot = InstallDirNode.createInstallationDirectory(this);
        // Removes whatever children the factory gave the new root, so only the rebuilt contents
        // remain.
        newRoot.removeAllChildren();
        try {
            addChildren(newRoot, rootSet, selectedFileSet, showAllFileSets);
            // Targets are added only when onlyTypedFileSets is true; otherwise null makes
            // addTargets return at once.
            addTargets(newRoot, onlyTypedFileSets ? collectTargets(selectedFileSet) : null);
        } finally {
            // The finally block installs the new root even if building throws. With a view,
            // installation is deferred to ExpandRunnable; without one the root is set directly and
            // loaded is not changed.
            if (getTree() != null) {
                updateRoot(newRoot);
            } else {
                setRoot(newRoot);
            }
        }
    }

    public void updateRoot(InstallDirNode newRoot) {
        // Defers installing and expanding the root to LookAndFeelSetup.runLater, since buildTree
        // may be running on the loader thread.
        LookAndFeelSetup.runLater(new ExpandRunnable(this, newRoot));
    }

    private List collectTargets(String selectedFileSet) {
        ProjectConfig2 projectConfig = owner.getProjectConfig();
        List targets = new ArrayList();
        // External launchers and launchers in the selected file set are skipped (&& binds tighter
        // than ||); each remaining launcher becomes a LAUNCHER entry labelled with its file set.
        for (Iterator i = projectConfig.getLauncherSection().getLaunchers().iterator(); i.hasNext();) {
            LauncherConfig launcherConfig = (LauncherConfig) i.next();
            if (launcherConfig.isExternal() || selectedFileSet != null && selectedFileSet.equals(launcherConfig.getFileset())) {
                continue;
            }
            // The executable path is split on both separators, for example "bin\app.exe" gives
            // [bin, app.exe].
            String[] pathParts = launcherConfig.getExecutablePath(false, null).split(PATH_SEPARATOR_PATTERN);
            targets.add(new TreeEntry(launcherConfig.getFileset(), pathParts, FileType.LAUNCHER));
        }

        for (Iterator i = projectConfig.getInstallerSection().getApplications().iterator(); i.hasNext();) {
            ApplicationConfig applicationConfig = (ApplicationConfig) i.next();
            if (selectedFileSet != null && selectedFileSet.equals(applicationConfig.getFileset())) {
                continue;
            }
            Application bean = (Application) applicationConfig.getBean();
            // Only CustomApplication beans supply the executable directory and name used here, so
            // other applications are skipped.
            if (!(bean instanceof CustomApplication)) {
                continue;
            }
            CustomApplication customApplication = (CustomApplication) bean;
            File executableDirectory = customApplication.getExecutableDirectory();
            // A null or empty executable directory skips the application.
            if (executableDirectory == null || executableDirectory.getPath().length() == 0) {
                continue;
            }
            String filePath = executableDirectory.getPath();
            // "." puts the executable at the set's top level: directory "." with name "setup"
            // gives [setup], while directory "tools" gives [tools, setup].
            if (filePath.equals(".")) {
                filePath = customApplication.getExecutableName();
            } else {
                filePath += "/" + customApplication.getExecutableName();
            }
            String[] pathParts = filePath.split(PATH_SEPARATOR_PATTERN);
            targets.add(new TreeEntry(applicationConfig.getFileset(), pathParts, FileType.INSTALLER_APPLICATION));
        }
        return targets;
    }

    private void addTargets(InstallDirNode root, List targets) {
        if (targets == null) {
            return;
        }
        // For each target, the top-level node whose file-set name equals the target's label is
        // looked up; a target whose set is absent or empty is skipped.
        for (int j = 0; j < targets.size(); j++) {
            TreeEntry target = (TreeEntry) targets.get(j);
            String setName = target.getLabel();
            String[] pathParts = target.getPathParts();
            FileSetNode setNode = null;
            for (int k = 0; k < root.getChildCount(); k++) {
                FileSetNode fileSetNode = (FileSetNode) root.getChildAt(k);
                if (fileSetNode.getFileSetName().equals(setName)) {
                    setNode = fileSetNode;
                    break;
                }
            }
            if (setNode == null || setNode.getChildCount() == 0) {
                continue;
            }
            // Walking starts at the set's first child, so a set node without children is
            // skipped above.
            InstallDirNode parentNode = (InstallDirNode) setNode.getChildAt(0);
            // Every path part except the last names a directory that must already exist, and the
            // walk gives up at the first missing one; for example [bin, app.exe] looks up bin and
            // then adds app.exe beneath it.
            for (int i = 0; i < pathParts.length - 1; i++) {
                parentNode = findChildNode(parentNode, pathParts[i]);
                if (parentNode == null) {
                    break;
                }
            }
            if (parentNode == null) {
                continue;
            }
            String name = pathParts[pathParts.length - 1];
            // A target that already exists as a node, for example a file listed from disk, is not
            // added a second time.
            if (findChildNode(parentNode, name) != null) {
                continue;
            }
            boolean expand = shouldExpand(parentNode, name);
            // Target nodes have no File and are not directories; their FileType marks them as
            // launcher or installer entries.
            parentNode.add(new InstallDirNode(this, name, null, false, expand, target.getType()));
            // When shouldExpand returned true it has already recorded parentNode, so the parent
            // appears twice in the list and expandTree simply expands it again.
            if (expand && !parentNode.isSelected()) {
                expandedNodes.add(parentNode);
            }
        }
    }

    /**
     * Copies one level of the model tree under rootSet into display nodes under parentNode and
     * recurses into each copy; the child's class picks the branch, tested in the order written.
     */
    private void addChildren(InstallDirNode parentNode, FolderNode rootSet, String selectedFileSet, boolean showAllFileSets) {
        for (int i = 0; i < rootSet.getChildCount(); i++) {
            ConfigTreeNode child = (ConfigTreeNode) rootSet.getChildAt(i);
            if (child instanceof com.install4j.gui.views.a.nodes.FileSetNode) {
                com.install4j.gui.views.a.nodes.FileSetNode fileSetNode = (com.install4j.gui.views.a.nodes.FileSetNode) child;
                String name = fileSetNode.getFileSetId();
                // With a selected file set only that set and its contents are copied, while null
                // copies every set.
                if (selectedFileSet == null || selectedFileSet.equals(name)) {
                    // isPathInSet preselects the set node when its directory name is already in
                    // the saved selection.
                    FileSetNode subSetNode = new FileSetNode(this, isPathInSet(name), fileSetNode.getName(), name);
                    parentNode.add(subSetNode);
                    addChildren(subSetNode, fileSetNode, selectedFileSet, showAllFileSets);
                }
            } else if (child instanceof com.install4j.gui.views.a.nodes.InstallDirNode) {
                com.install4j.gui.views.a.nodes.InstallDirNode installDir = (com.install4j.gui.views.a.nodes.InstallDirNode) child;
                ExternalDirNode externalDirNode;

                String id;
                String dirName;
                // The main installation directory maps to id "" and directory name ".", while an
                // external set maps to its Root id and ".i4j_external_" followed by that id.
                if (installDir instanceof ExternalSetNode) {
                    Root config = ((ExternalSetNode) installDir).getConfig();
                    id = config.getId();
                    dirName = ".i4j_external_" + config.getId();
                } else {
                    id = "";
                    dirName = ".";
                }

                externalDirNode = new InstallDirTreeNode(this, shouldExpand(parentNode, dirName), id, showInstallers);
                parentNode.add(externalDirNode);
                addChildren(externalDirNode, installDir, selectedFileSet, showAllFileSets);
            } else if (!showAllFileSets && child instanceof com.install4j.gui.views.a.nodes.ExternalDirNode) {
                com.install4j.gui.views.a.nodes.ExternalDirNode externalDir = (com.install4j.gui.views.a.nodes.ExternalDirNode) child;
                Root config = externalDir.getConfig();
                String location = config.getLocation(false);
                String dirName = ".i4j_external_" + config.getId();
                ExternalDirNode externalDirNode = new ExternalDirNode(this, shouldExpand(parentNode, dirName), location, config.getId(), showInstallers);
                parentNode.add(externalDirNode);
                addChildren(externalDirNode, externalDir, selectedFileSet, showAllFileSets);
            } else if (child instanceof DirectoryNode) {
                DirectoryNode directory = (DirectoryNode) child;
                // A plain directory becomes a directory node, and addNode reuses an existing child
                // with the same label, so repeated names merge into one node.
                InstallDirNode subnode = addNode(parentNode, directory.getName(), null, true);
                addChildren(subnode, directory, selectedFileSet, showAllFileSets);
            } else if (child instanceof FileNode && showFiles) {
                FileNode fileNode = (FileNode) child;
                File file = new File(fileNode.getConfig().getFile(false));
                addNode(parentNode, file.getName(), file, false);
            } else if (child instanceof PathNode) {
                DirEntry dirEntry = (DirEntry) ((PathNode) child).getConfig();
                String path = dirEntry.getFile(true);
                // Blank paths are ignored; otherwise the path is resolved against the project and
                // the directory's contents on disk are listed.
                if (path.trim().length() > 0) {
                    File file = FileUtils.resolveFile(path, owner.getProjectConfig());
                    InstallDirNode fileSetNode;
                    // Only in output mode does a SUBDIR entry get its own subdirectory node;
                    // otherwise its contents merge into the current node.
                    if (dirEntry.getEntryMode() == DirEntryMode.SUBDIR && useOutputPaths) {
                        fileSetNode = addNode(parentNode, dirEntry.getSubDirectory(false), null, true);
                    } else {
                        fileSetNode = parentNode;
                    }
                    // In output mode the entry's exclusions and suffixes apply, with paths
                    // measured from the target node's directory; otherwise the listing runs
                    // without exclusions.
                    if (useOutputPaths) {
                        addFiles(fileSetNode, file, dirEntry.getExcludeList(), dirEntry.collectSuffixes(true, true), fileSetNode.getDirectory().getPath());
                    } else {
                        addFiles(fileSetNode, file, null, null, null);
                    }
                }
            }
        }
    }

    /**
     * True when the saved selection has an entry whose location equals the set's directory name
     * from toFileSetDirName, and false when there is no saved selection.
     */
    private boolean isPathInSet(String name) {
        if (fileSetConfig == null) {
            return false;
        }
        String fileSetDirectory = FileSetNode.toFileSetDirName(name);
        for (Iterator iterator = fileSetConfig.getEntries().iterator(); iterator.hasNext();) {
            FileItem folderConfig = (FileItem) iterator.next();
            if (fileSetDirectory.equals(folderConfig.getLocation(false))) {
                return true;
            }
        }
        return false;
    }

    private void addFiles(InstallDirNode parent, File directory, EntryList excludeList, Set excludedSuffixes, String pathPrefix) {
        File[] files = directory.listFiles();
        // listFiles returns null for a missing or unreadable directory, in which case nothing is
        // added.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            boolean dir = file.isDirectory();
            // Directories are always added and walked, but files only when showFiles is set.
            if (showFiles || dir) {
                InstallDirNode newParent = addNodeFiltered(parent, file.getName(), file, dir, excludeList, excludedSuffixes, pathPrefix);
                // A null node means the entry was excluded or filtered out, so an excluded
                // directory's whole subtree is skipped.
                if (dir && newParent != null) {
                    addFiles(newParent, file, excludeList, excludedSuffixes, pathPrefix);
                }
            }
        }
    }

    final void expandTree() {
        // With no recorded hints, the code descends through single-child levels and expands the
        // first level that branches; for example, root to one set to two folders expands the set.
        if (expandedNodes.size() == 0) {
            InstallDirNode rootNode = (InstallDirNode) root;
            while (rootNode.getChildCount() == 1) {
                rootNode = (InstallDirNode) rootNode.getChildAt(0);
            }
            // If the chain ends at a leaf other than the root, that leaf's parent is expanded
            // instead.
            if (rootNode.isLeaf() && rootNode != root) {
                rootNode = (InstallDirNode) rootNode.getParent();
            }
            getTree().expandPath(new TreePath(rootNode.getPath()));
        } else {
            for (Iterator i = expandedNodes.iterator(); i.hasNext();) {
                InstallDirNode node = (InstallDirNode) i.next();
                // Null entries are skipped, since setExpandedNodes accepts any list.
                if (node != null) {
                    getTree().expandPath(new TreePath(node.getPath()));
                }
            }
        }
    }

    private InstallDirNode addNode(InstallDirNode parent, String name, File file, boolean isDirectory) {
        return addNodeFiltered(parent, name, file, isDirectory, null, null, null);
    }

    private InstallDirNode addNodeFiltered(InstallDirNode parent, String name, File file, boolean isDirectory, EntryList excludeList, Set excludedSuffixes, String pathPrefix) {
        // Exclusion is checked only when an exclude list is given, and then excludedSuffixes and
        // pathPrefix must be non-null too, because isExcluded uses both.
        if (excludeList != null && isExcluded(parent, name, excludeList, excludedSuffixes, pathPrefix)) {
            return null;
        }
        // The filter sees only the bare name wrapped in a File and is never applied to
        // directories.
        if (!isDirectory && fileFilter != null && !fileFilter.accept(new File(name))) {
            return null;
        }
        // This is called before the lookup, so even a reused node still records its parent for
        // expansion.
        boolean expand = shouldExpand(parent, name);
        InstallDirNode fileTreeNode = findChildNode(parent, name);
        if (fileTreeNode == null) {
            fileTreeNode = new InstallDirNode(this, name, file, isDirectory, expand, FileType.REGULAR);
        }
        parent.add(fileTreeNode);
        return fileTreeNode;
    }

    /**
     * Linear search by label: the first match wins, and null is returned when there is none.
     */
    private InstallDirNode findChildNode(InstallDirNode parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            InstallDirNode child = (InstallDirNode) parent.getChildAt(i);
            if (child.getLabel().equals(name)) {
                return child;
            }
        }
        return null;
    }

    // also records the parent for expansion when the path is part of the file set configuration
    private boolean shouldExpand(InstallDirNode parent, String name) {
        // Nothing is expanded under the root, under an already checked parent, or when there is no
        // saved selection.
        if (parent.isRoot() || parent.isSelected() || fileSetConfig == null) {
            return false;
        }
        String parentPath = parent.getDirectory().getPath();
        // Paths are relative to the installation: at the top level, or for ".i4j_" names, the bare
        // name is used; otherwise it is joined to the parent directory, so parent "lib" with name
        // "ext" gives "lib/ext" on Unix.
        String path = parentPath.length() == 0 || parentPath.equals(".") || name.startsWith(".i4j_") ? name : new File(parent.getDirectory(), name).getPath(); // for external files

        for (Iterator j = fileSetConfig.getEntries().iterator(); j.hasNext();) {
            FileItem fileItem = (FileItem) j.next();
            String filePath = fileItem.getLocation(false);
            String filePath2 = filePath + File.separator;
            // Matches the entry itself or anything below it, and the added separator keeps "lib"
            // from matching "library".
            if (path.equals(filePath) || path.startsWith(filePath2)) {
                if (!parent.isSelected()) {
                    expandedNodes.add(parent);
                }
                return true;
            }
        }
        return false;
    }

    private boolean isExcluded(InstallDirNode parent, String file, EntryList excludeList, Set excludeSuffixes, String pathPrefix) {
        String parentPath = parent.getDirectory().getPath();
        String parentRelPath;
        int offset = 0;
        // strip the prefix directory and its separator from the parent path
        if (!pathPrefix.equals(".") || parentPath.equals(".")) {
            offset = pathPrefix.length();
            if (offset > 0 && offset < parentPath.length()) {
                offset++;
            }
        }
        parentRelPath = parentPath.substring(offset);

        // The name is joined with the platform separator unless the relative path is empty, so
        // "lib" and "a.jar" give "lib/a.jar" on Unix.
        String path = parentRelPath + (parentRelPath.length() == 0 ? "" : File.separator) + file;
        for (Iterator j = excludeList.getEntries().iterator(); j.hasNext();) {
            FileItem excludeConfig = (FileItem) j.next();
            String excludePath = excludeConfig.getLocation(false);
            String excludePath2 = excludePath + File.separator;
            // Same prefix rule as in shouldExpand: an exclude path covers itself and everything
            // under it.
            if (path.equals(excludePath) || path.startsWith(excludePath2)) {
                return true;
            }
        }
        // The suffix test is a plain, case-sensitive endsWith on the bare name.
        for (Iterator iterator = excludeSuffixes.iterator(); iterator.hasNext();) {
            String suffix = (String) iterator.next();
            if (file.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first: a checked node is saved as one entry with its directory path and type, and its
     * children are not visited, so a checked folder stands for its whole subtree; unchecked
     * folders are searched further.
     */
    private void collectConfigEntries(InstallDirNode parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            InstallDirNode node = (InstallDirNode) parent.getChildAt(i);
            if (node.isSelected()) {
                FileItem item = new FileItem(owner.getProjectConfig());
                item.setLocation(node.getDirectory().getPath());
                item.setFileType(node.getDirType());
                fileSetConfig.getEntries().add(item);
            } else if (node.isFolder()) {
                collectConfigEntries(node);
            }
        }
    }

    /**
     * Empties the root and forgets both the expansion hints and the selection list; loaded is not
     * changed here.
     */
    public void reset() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
        root.removeAllChildren();
        nodeStructureChanged(root);
        expandedNodes.clear();
        fileSetConfig = null;
    }
}
