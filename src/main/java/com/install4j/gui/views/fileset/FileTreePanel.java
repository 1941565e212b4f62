/*
 * Shows the project's distribution-files configuration as a Swing tree and writes the tree back
 * into it. The tree's top-level children are file sets, with the default one always first; below
 * them are installation roots, then folders built from mount point locations, then file and
 * directory entries as leaves. load() rebuilds every node from the config: each mount point
 * location becomes a chain of folders under its root node, and each entry is hung below its mount
 * point's folder. save() walks the tree into fresh lists of file sets, roots, mount points and
 * entries, and replaces the config section's contents with them. nodeKeyToId is filled during load
 * and consulted during save, so a rebuilt mount point can be given an id that was recorded
 * earlier.
 */
package com.install4j.gui.views.fileset;

import com.install4j.config.DistributionFiles;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.FileSet;
import com.install4j.config.files.InstallEntry;
import com.install4j.config.files.MountPoint;
import com.install4j.config.files.Root;
import com.install4j.gui.views.a.nodes.ConfigHolder;
import com.install4j.gui.views.a.nodes.DefaultFileSetNode;
import com.install4j.gui.views.a.nodes.DirectoryNode;
import com.install4j.gui.views.a.nodes.ExternalDirNode;
import com.install4j.gui.views.a.nodes.ExternalSetNode;
import com.install4j.gui.views.a.nodes.CustomFileSetNode;
import com.install4j.gui.views.a.nodes.FileNode;
import com.install4j.gui.views.a.nodes.FileSetNode;
import com.install4j.gui.views.a.nodes.InstallDirNode;
import com.install4j.gui.views.a.nodes.ItemNode;
import com.install4j.gui.views.a.nodes.PathNode;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.tree.ConfigTreeNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.tree.TreeNode;

public class FileTreePanel extends AbstractNodeTreeModel {
	private static final int FLAG_ROOT = 1;
	private static final int FLAG_FOLDER = 2;

    /**
     * getPath() includes the tree root, so a path of length 3 ends at a root node (tree root, file
     * set, root). Only deeper nodes, meaning folders and entries, produce mount points or entries
     * in save.
     */
    public static final int MAX_TREE_DEPTH = 3;
	/**
	 * Maps NodeKey to mount point id strings; load() clears it before refilling it, and
	 * resolveConfig adds ids it creates.
	 */
	private Map nodeKeyToId;

    public FileTreePanel(FileSetTreePanel treePanel) {
		super(treePanel);
        // With false, rebuildRoot adds only the default file set and its install dir node and
        // reads neither the config nor nodeKeyToId, which is not assigned until the next line.
        rebuildRoot(false);
		nodeKeyToId = new HashMap();
	}

	@Override
	public void save() {
		DistributionFiles distributionFiles = getConfig().getFileSection();
		// The four lists below are built from scratch out of the tree, so clearing first makes
		// save a full replacement rather than a merge.
		distributionFiles.clearAll();
        List mountPoints = new ArrayList();
        List entries = new ArrayList();
        List roots = new ArrayList();

        List fileSets = new ArrayList();
        // Order matters: collectRoots sets each Root's file set, and collectEntries relies on
        // the mount points it creates along the way.
        collectFileSets(fileSets);
        collectRoots(roots);
        collectEntries(mountPoints, entries);

		distributionFiles.addFileSets(fileSets);
        distributionFiles.addRoots(roots);
		distributionFiles.addMountPoints(mountPoints);
		distributionFiles.addEntries(entries);
	}

    private void collectFileSets(List fileSets) {
        ConfigTreeNode rootNode = getRootNode();
        int childCount = rootNode.getChildCount();
        // Starts at 1 because child 0 is the default file set; every later child is cast to
        // CustomFileSetNode and takes its name from the node.
        for (int i = 1; i < childCount; i++) {
            CustomFileSetNode fileSetNode = (CustomFileSetNode) rootNode.getChildAt(i);
            FileSet fileSet = fileSetNode.getFileSet();
            fileSet.setName(fileSetNode.getName());
            fileSets.add(fileSet);
        }
    }

    private void collectRoots(List roots) {
        ConfigTreeNode rootNode = getRootNode();
        int childCount = rootNode.getChildCount();
        // Includes the default file set at index 0, unlike collectFileSets.
        for (int i = 0; i < childCount; i++) {
            FileSetNode fileSetNode = (FileSetNode) rootNode.getChildAt(i);
            collectRootsOf(roots, fileSetNode);
        }
    }

    private void collectRootsOf(List roots, FileSetNode fileSetNode) {
        int childCount = fileSetNode.getChildCount();
        for (int j = 0; j < childCount; j++) {
            ConfigTreeNode fileNode = (ConfigTreeNode)fileSetNode.getChildAt(j);
            if (fileNode instanceof ConfigHolder) {
                Root root = ((ConfigHolder)fileNode).getConfig();
                // A root's file set id comes from its position in the tree, so a root node moved
                // under another file set is saved with that set's id.
                root.setFileSet(fileSetNode.getFileSetId());
                roots.add(root);
            }
        }
    }

    private void collectEntries(List mountPoints, List entries) {
		// Preorder visits each folder before its children. A folder's mount point is therefore
		// already in mountPoints when its items call resolveConfig, which then finds it by root
		// and location.
		Enumeration rootEnum = getRootNode().preorderEnumeration();
		rootEnum.nextElement(); // skip root node
		while (rootEnum.hasMoreElements()) {
			ConfigTreeNode childNode = (ConfigTreeNode) rootEnum.nextElement();
            TreeNode[] path = childNode.getPath();
            // Example: a file directly under a root has the path [tree root, file set, root,
            // file], length 4 > 3, and is saved; the root node itself (length 3) is skipped here.
            if (path.length > MAX_TREE_DEPTH) {
                if (childNode instanceof DirectoryNode) {
                    // Every folder gets a mount point, even one with no entries, so empty folders
                    // and their permissions survive a save and load.
                    resolveConfig(mountPoints, childNode);
                } else if (childNode instanceof ItemNode) {
                    addFileEntryConfig(mountPoints, entries, (ItemNode)childNode);
                }
            }
		}
	}

	@Override
	public void load() {
		nodeKeyToId.clear();
		DistributionFiles distributionFiles = getConfig().getFileSection();
        // File set and root nodes must exist before mount points are attached, because
        // findRootNode searches them by root id.
        rebuildRoot(true);
		List mountPoints = distributionFiles.getMountPoints();
		for (int i = 0; i < mountPoints.size(); i++) {
			MountPoint mountPoint = (MountPoint) mountPoints.get(i);
            String rootId = mountPoint.getRoot();
            String rootPath = distributionFiles.getRootPath(rootId);
            String location = mountPoint.getLocation(false);
            // The key built here uses the root path from getRootPath as its first part.
            nodeKeyToId.put(new NodeKey(rootPath, rootId, location), mountPoint.getId());
            // Builds the folder chain for every mount point, including those with no entries, so
            // empty folders reappear.
            buildNodeFromConfig(mountPoint);
		}
		List entries = distributionFiles.getEntries();
		for (int i = 0; i < entries.size(); i++) {
			InstallEntry entry = (InstallEntry) entries.get(i);
            MountPoint mountPoint = distributionFiles.findMountPoint(entry.getMountPoint());
            // getOrAddChild reuses folders created in the loop above, so this returns the existing
            // folder for the entry's mount point instead of adding a duplicate.
            ConfigTreeNode parentNode = buildNodeFromConfig(mountPoint);
            if (entry instanceof DirEntry) {
                addFileSet((DirEntry)entry, parentNode);
            } else if (entry instanceof FileEntry) {
                addFileEntry((FileEntry)entry, parentNode);
            }
		}
        expandAll();
		refreshNodes();
	}

    /**
     * The default file set is always inserted at index 0. With load, custom file sets follow in
     * config order; without load, only the default set and its install dir node remain.
     */
    private void rebuildRoot(boolean load) {
        ConfigTreeNode rootNode = getRootNode();
        rootNode.removeAllChildren();
        DefaultFileSetNode defaultFileSetNode = new DefaultFileSetNode();
        rootNode.add(defaultFileSetNode);
        addChildNodes(defaultFileSetNode, load);
        if (load) {
            List fileSets = getConfig().getFileSection().getFileSets();
            for (int i = 0; i < fileSets.size(); i++) {
                FileSet fileSet = (FileSet)fileSets.get(i);
                CustomFileSetNode config3Node = new CustomFileSetNode(fileSet);
                addChildNodes(config3Node, load);
                rootNode.add(config3Node);
            }
        }
        nodeStructureChanged(rootNode);
    }

    /**
     * Only the default file set gets an InstallDirNode. For example, with default-set roots A
     * (empty location) then B (location "lib"), the children become [ExternalSetNode A,
     * InstallDirNode, ExternalDirNode B].
     */
    private void addChildNodes(FileSetNode defaultFileSetNode, boolean load) {
        if (defaultFileSetNode instanceof DefaultFileSetNode) {
            defaultFileSetNode.add(new InstallDirNode());
        }
        if (load) {
            List f4jRoots = getConfig().getFileSection().getRoots();
            for (int i = 0; i < f4jRoots.size(); i++) {
                Root f4jRoot = (Root)f4jRoots.get(i);
                if (f4jRoot.getFileSet().equals(defaultFileSetNode.getFileSetId())) {
                    if (f4jRoot.getLocation(false).length() == 0) {
                        // must insert at the beginning of the list
                        defaultFileSetNode.insert(new ExternalSetNode(f4jRoot), 0);
                    } else {
                        defaultFileSetNode.add(new ExternalDirNode(f4jRoot));
                    }
                }
            }
        }
    }

    @Override
    protected String getNodeName(Object userObject) {
        if (userObject instanceof FileSet) {
            return ((FileSet)userObject).getName(false);
        }
        if (userObject instanceof Root) {
            return "${installer:myRootDir}";
        }
        return "New Folder";
    }

    @Override
    protected ConfigTreeNode createNode(String nameHint, Object userObject) {
        if (userObject instanceof FileSet) {
            FileSet fileSet = (FileSet) userObject;
            fileSet.setName(nameHint);
            CustomFileSetNode config3Node = new CustomFileSetNode(fileSet);
            config3Node.add(new ExternalSetNode(new Root(fileSet.getContext())));
            return config3Node;
        } else if (userObject instanceof Root) {
            Root f4jRoot = (Root) userObject;
            f4jRoot.setLocation(nameHint);
            return new ExternalDirNode(f4jRoot);
        } else {
            return new DirectoryNode(nameHint);
        }
    }

    private ConfigTreeNode buildNodeFromConfig(MountPoint mountPoint) {
		// Both '/' and '\' separate segments, and empty segments are dropped. "lib/ext" walks lib
		// then ext, with the mode set only on ext. An empty location yields the root node itself.
		StringTokenizer stringTokenizer = new StringTokenizer(mountPoint.getLocation(false), "/\\");
        // An unknown or empty root id resolves to the default install dir node.
        ConfigTreeNode node = findRootNode(mountPoint.getRoot());
		while (stringTokenizer.hasMoreTokens()) {
			node = getOrCreateFolder(node, stringTokenizer.nextToken(), !stringTokenizer.hasMoreTokens(), mountPoint);
		}
		return node;
	}

	private void addFileEntry(FileEntry entryConfig, ConfigTreeNode parentNode) {
		FileNode folderNode = new FileNode(entryConfig);
        parentNode.add(folderNode);
        onNodeInserted(parentNode);
	}

    private ConfigTreeNode getOrCreateFolder(ConfigTreeNode node, String name, boolean lastNode, MountPoint mountPoint) {
		// Returns an existing child for which isSameNode holds, otherwise adds the new one; the
		// cast assumes that the match is a DirectoryNode.
		DirectoryNode folderNode = (DirectoryNode) getOrAddChild(node, new DirectoryNode(name));
        if (lastNode) {
            // Only the last segment of a location takes the mount point's mode; intermediate
            // folders keep whatever mode they already have.
            folderNode.setPermissions(mountPoint.getMode());
        }
        return folderNode;
	}

    private void addFileSet(DirEntry dirEntryConfig, ConfigTreeNode parentNode) {
		PathNode pathNode = new PathNode(dirEntryConfig);
        parentNode.add(pathNode);
        onNodeInserted(parentNode);
	}

    private ConfigTreeNode getOrAddChild(ConfigTreeNode node, ConfigTreeNode newNode) {
		for (int i = 0; i < node.getChildCount(); i++) {
			ConfigTreeNode childNode = (ConfigTreeNode) node.getChildAt(i);
			if (childNode.isSameNode(newNode)) {
				return childNode;
			}
		}
		node.add(newNode);
		onNodeInserted(node);
		return newNode;
	}

    private ConfigTreeNode findRootNode(String rootId) {
        if (rootId.length() > 0) {
            int childCount = root.getChildCount();
            for (int i = 0; i < childCount; i++) {
                FileSetNode fileSetNode = (FileSetNode)root.getChildAt(i);
                ConfigTreeNode matchingNode = findChildById(rootId, fileSetNode);
                if (matchingNode != null) {
                    return matchingNode;
                }
            }
        }

        return getDefaultNode();
    }

    private ConfigTreeNode findChildById(String rootId, FileSetNode parentNode) {
        int childCount = parentNode.getChildCount();
        for (int j = 0; j < childCount; j++) {
            ConfigTreeNode childNode = (ConfigTreeNode)parentNode.getChildAt(j);
            if (childNode instanceof ConfigHolder) {
                if (((ConfigHolder)childNode).getConfig().getId().equals(rootId)) {
                    return childNode;
                }
            }
        }
        return null;
    }

    private ConfigTreeNode getDefaultNode() {
        // The install dir node of the default file set, even when a root with an empty
        // location was inserted ahead of it.
        TreeNode defaultFileSetNode = root.getChildAt(0);
        for (int i = 0; i < defaultFileSetNode.getChildCount(); i++) {
            // The ExternalSetNode test stops an inserted root with an empty location from being
            // taken for the install dir node.
            if (defaultFileSetNode.getChildAt(i) instanceof InstallDirNode && !(defaultFileSetNode.getChildAt(i) instanceof ExternalSetNode)) {
                return (ConfigTreeNode)defaultFileSetNode.getChildAt(i);
            }
        }
        // Falls back to the first child when no install dir node is found.
        return (ConfigTreeNode)(defaultFileSetNode.getChildAt(0));
    }

    /**
     * Example: for the path [tree root, custom set, root R, lib, x], this reads the file set id
     * from index 1, R's id from index 2 and x's permissions path as location. A mount point
     * already in the list with the same root and location is reused, whatever the file set.
     */
    private MountPoint resolveConfig(List mountPoints, ConfigTreeNode fileEntryTreeNode) {
        FileSetNode fileSetNode = (FileSetNode) fileEntryTreeNode.getPath()[1];
        String fileSetId = (fileSetNode instanceof CustomFileSetNode) ? ((CustomFileSetNode)fileSetNode).getFileSet().getId() : "";
        ConfigTreeNode rootNode = (ConfigTreeNode) fileEntryTreeNode.getPath()[2];
        String rootId = rootNode instanceof ConfigHolder ? ((ConfigHolder)rootNode).getConfig().getId() : "";
        // A node that is not a DirectoryNode, such as a root node when an item sits directly under
        // a root, maps to an empty location.
        String location = fileEntryTreeNode instanceof DirectoryNode ? ((DirectoryNode)fileEntryTreeNode).getPermissionsPath() : "";
        for (int cnt = 0; cnt < mountPoints.size(); cnt++) {
            MountPoint mp = (MountPoint) mountPoints.get(cnt);
            if (mp.getRoot().equals(rootId) && mp.getLocation(false).equals(location)) {
                return mp;
            }
        }
        NodeKey key = new NodeKey(fileSetId, rootId, location);
        String nodeId = (String) nodeKeyToId.get(key);
        // When nodeKeyToId has an id for this key, the new mount point is created with it;
        // otherwise the mount point's own id is recorded under the key.
        MountPoint mountPoint = new MountPoint(getConfig(), nodeId);
        if (nodeId == null) {
            nodeKeyToId.put(key, mountPoint.getId());
        }
        mountPoint.setRoot(rootId);
        mountPoint.setLocation(location);
        if (fileEntryTreeNode instanceof DirectoryNode) {
            mountPoint.setMode(((DirectoryNode)fileEntryTreeNode).getPermissions());
        }
        mountPoints.add(mountPoint);
        return mountPoint;
    }

    private void addFileEntryConfig(List mountPoints, List f4jFiles, ItemNode fileNode) {
        // An item's mount point is that of its parent folder or root, which preorder has usually
        // resolved already.
        ConfigTreeNode fileEntryTreeNode = (ConfigTreeNode) fileNode.getParent();
        MountPoint mountPoint = resolveConfig(mountPoints, fileEntryTreeNode);
        InstallEntry entryConfig = fileNode.getConfig();
        entryConfig.setMountPoint(mountPoint.getId());
        f4jFiles.add(entryConfig);
    }
}
