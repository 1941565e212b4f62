/*
 * Maps the flat list of program-group entries, whose names are slash-separated paths, onto a
 * folder tree and back. load() empties the root, optionally adds nodes for launchers, then adds
 * entry nodes under folders obtained from findNode. save() walks the tree and rebuilds every
 * entry's name from its position. Empty folders are recorded as ProgramGroupFolderConfig entries,
 * and moved or renamed launchers are written to the launcher config's menu name. Nodes for
 * launchers never enter the saved entry list.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

public class ProgramGroupTreeModel extends AbstractNodeTreeModel {
  private ProgramGroupTreeView owner;

  public ProgramGroupTreeModel(ProgramGroupTreeView owner) {
    super(owner);
    this.owner = owner;
  }

  @Override
  public void load() {
    // Rebuilds the tree from scratch. Default launcher links are added before the configured
    // entries, so they come first in shared folders. A tree outside a project window (the
    // project report's) has no project to take launchers from.
    getRootNode().removeAllChildren();
    ProgramGroupEntriesTab entriesTab = getEntriesTab();
    if (entriesTab.isAddDefaultLinksSelected() && owner.getOwner() != null) {
      addFileEntries(owner.getOwner().getProjectConfig().getLauncherSection().getLaunchers());
    }
    addEntries(entriesTab.getProgramGroupEntries());
    nodeStructureChanged(root);
    expandAll();
  }

  private void addEntries(List programGroupEntryConfigs) {
    Iterator iterator = programGroupEntryConfigs.iterator();
    while (iterator.hasNext()) {
      ProgramGroupEntryConfig programGroupEntryConfig = (ProgramGroupEntryConfig)iterator.next();
      String entryName = programGroupEntryConfig.getName();
      boolean isFolder = programGroupEntryConfig instanceof ProgramGroupFolderConfig;
      // For folder configs the returned node is unused. Only the findNode call itself happens, and
      // no entry node is added.
      ConfigTreeNode parentNode = findNode(entryName, isFolder);
      if (!isFolder) {
        parentNode.add(new ProgramGroupEntryNode(programGroupEntryConfig));
      }
    }
  }

  private void addFileEntries(List menuEntries) {
    Iterator iterator = menuEntries.iterator();
    while (iterator.hasNext()) {
      LauncherConfig launcherConfig = (LauncherConfig)iterator.next();
      // Launchers flagged as excluded from the menu get no node.
      if (!launcherConfig.isExcludeFromMenu()) {
        ConfigTreeNode folderNode = findNode(LauncherNode.launcherName(launcherConfig), false);
        folderNode.add(new LauncherNode(launcherConfig));
      }
    }
  }

  @Override
  public void save() {
    List entryConfigs = collectConfigs();
    // The collected list replaces the entries held by the tab.
    getEntriesTab().setProgramGroupEntries(entryConfigs);
  }

  private List collectConfigs() {
    List configs = new ArrayList();
    // depthFirstEnumeration() visits children before their parents, so the saved list is in that
    // post-order.
    for (Enumeration enumeration = getRootNode().depthFirstEnumeration(); enumeration.hasMoreElements();) {
      ConfigTreeNode treeNode = (ConfigTreeNode)enumeration.nextElement();
      if (treeNode instanceof ProgramGroupEntryNode) {
        ProgramGroupEntryNode entryNode = (ProgramGroupEntryNode)treeNode;
        ProgramGroupEntryConfig entryConfig = entryNode.getConfig();
        // The config is renamed in place with its folder path. For example, entry Help under Docs
        // becomes Docs/Help.
        entryConfig.setName(pathOf(treeNode) + entryConfig.getSimpleName());
        configs.add(entryConfig);
      } else if (treeNode instanceof LauncherNode) {
        LauncherNode entryNode = (LauncherNode)treeNode;
        LauncherConfig entryConfig = entryNode.getLauncherConfig();
        String entryName = pathOf(treeNode) + entryNode.getName();
        // A menu name is stored only when the path differs from the launcher's default name. An
        // unmoved launcher is left untouched.
        if (!LauncherNode.launcherName(entryConfig).equals(entryName)) {
          entryConfig.setMenuName(entryName);
        }
      } else if (treeNode instanceof FolderNode && (treeNode.getChildCount() == 0) && treeNode != root) {
        FolderNode folderNode = (FolderNode)treeNode;
        ProgramGroupFolderConfig folderConfig = new ProgramGroupFolderConfig(this);
        // The trailing slash marks a folder. For example, an empty folder Tools inside Docs is
        // saved as Docs/Tools/.
        folderConfig.setName(pathOf(treeNode) + folderNode.getName() + "/");
        configs.add(folderConfig);
      }
    }
    return configs;
  }

  private String pathOf(ConfigTreeNode node) {
    StringBuilder path = new StringBuilder();
    TreeNode[] pathNodes = node.getPath();
    // Skips index 0, the root, and the last index, the node itself. For the path root > Docs >
    // Tools > entry this gives Docs/Tools/, and a top-level node gives an empty string.
    for (int i = 1; i < pathNodes.length - 1; i++) {
      path.append(pathNodes[i].toString());
      path.append('/');
    }
    return path.toString();
  }

  @Override
  protected String getNodeName(Object userObject) {
    if (userObject instanceof ProgramGroupEntryConfig) {
      return "New Entry";
    } else {
      return "New Folder";
    }
  }

  @Override
  protected ConfigTreeNode createNode(String nodeName, Object userObject) {
    // An entry config gets an entry node. Any other user object gets a plain folder with the given
    // name.
    if (userObject instanceof ProgramGroupEntryConfig) {
      ProgramGroupEntryConfig entryConfig = (ProgramGroupEntryConfig)userObject;
      return new ProgramGroupEntryNode(entryConfig);
    }
    return new FolderNode(nodeName);
  }

  private ProgramGroupEntriesTab getEntriesTab() {
    return owner.getEntriesTab();
  }
}
