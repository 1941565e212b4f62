/*
 * Tree panel holding the entries tab's program group entries: file links, URL links, folders and
 * launcher nodes. Adding a link creates an empty config and shows the matching dialog against the
 * folder chosen by findInsertParent. The node is inserted only when that dialog was not canceled.
 * Editing reuses the same lazily created dialogs. Launchers are renamed through a text prompt that
 * changes their menu name, and removing a launcher node marks its launcher as excluded from menus.
 * buildEntriesHtml renders the tree plus a numbered table of extra properties for the project
 * report.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.a.c.actions.DelegatingAction;
import com.install4j.gui.views.editors.InputDialog;
import com.install4j.gui.views.tree.AbstractFolderNode;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.tree.BaseTreePanel;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.gui.views.tree.NodeCellRenderer;
import com.install4j.runtime.beans.screens.components.ProgramGroupEntryConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupFileConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupUrlConfig;
import com.install4j.runtime.beans.screens.components.ProgramGroupWithIconConfig;

import java.awt.Dimension;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class ProgramGroupTreeView extends BaseTreePanel {
  private static final java.awt.Dimension preferredSize = new Dimension(200, 300);

  private ProgramGroupEntriesTab entriesTab;
  private AddUrlLinkAction addUrlLinkAction;

  /**
   * Both dialogs are created on first use and reused for every later add or edit, so their load
   * methods must reset every field each time.
   */
  private ProgramGroupFileDialog fileDialog;
  private ProgramGroupUrlEditor urlDialog;

  public ProgramGroupTreeView(ProgramGroupEntriesTab entriesTab) {
    super(entriesTab.getParentWindow());
    this.entriesTab = entriesTab;
  }

  public ProgramGroupEntriesTab getEntriesTab() {
    return entriesTab;
  }

  public AddUrlLinkAction getAddUrlLinkAction() {
    return addUrlLinkAction;
  }

  protected String getConfigKey() {
    return null;
  }

  protected String getItemTypeName(boolean multiple) {
    return null;
  }

  protected String getStorageKey() {
    return "programGroupEntries";
  }

  /**
   * Follows the same flow as addUrlLink, but for a file link; the parent folder is found before
   * the dialog opens so the dialog's duplicate-name check has a folder to compare against.
   */
  public void reset() {
    ProgramGroupFileConfig conf = new ProgramGroupFileConfig();
    if (showFileLinkDialog(conf, findInsertParent(null, null))) {
      insertNodeAt(conf, null, false);
    }
  }

  private boolean showFileLinkDialog(ProgramGroupFileConfig config, FolderNode parent) {
    if (fileDialog == null) {
      fileDialog = new ProgramGroupFileDialog(this);
    }
    fileDialog.loadFileConfig(config, parent);
    fileDialog.setVisible(true);
    return !fileDialog.isCanceled();
  }

  private boolean showUrlLinkDialog(ProgramGroupUrlConfig config, FolderNode parent) {
    if (urlDialog == null) {
      urlDialog = new ProgramGroupUrlEditor(this);
    }
    urlDialog.loadUrlConfig(config, parent);
    urlDialog.setVisible(true);
    return !urlDialog.isCanceled();
  }

  protected AbstractNodeTreeModel createModel() {
    return new ProgramGroupTreeModel(this);
  }

  protected NodeCellRenderer createRenderer() {
    return new ProgramGroupCellRenderer(this);
  }

  protected boolean canAdd() {
    return true;
  }

  protected boolean canEdit() {
    return false;
  }

  /**
   * URL configs are tested first, and a config of neither type is left untouched. The node is
   * marked changed only when the dialog was confirmed.
   */
  protected void editEntry(AbstractFolderNode node) {
    if (node instanceof ProgramGroupEntryNode) {
      ProgramGroupEntryConfig config = ((ProgramGroupEntryNode)node).getConfig();
      if (config instanceof ProgramGroupUrlConfig) {
        if (showUrlLinkDialog((ProgramGroupUrlConfig)config, (FolderNode)node.getParent())) {
          getTreeModel().nodeChanged(node);
        }
      } else {
        if (config instanceof ProgramGroupFileConfig) {
          if (showFileLinkDialog((ProgramGroupFileConfig)config, (FolderNode)node.getParent())) {
            getTreeModel().nodeChanged(node);
          }
        }
      }
    } else if (node instanceof LauncherNode) {
      LauncherNode launcherNode = (LauncherNode)node;
      String oldName = launcherNode.getName();
      String newName = promptForName(oldName, node);
      // A null result or an unchanged trimmed name skips the update. The menu name is set rather
      // than the launcher name; because LauncherNode.launcherName prefers the menu name, the new
      // text shows up in the tree.
      if (newName != null && !newName.trim().equals(oldName)) {
        launcherNode.getLauncherConfig().setMenuName(newName.trim());
        getTreeModel().nodeChanged(node);
        markModified();
      }
    }
  }

  /**
   * Launcher nodes are tied to a project launcher config, so copying is refused for them.
   */
  public boolean isNodeCopyable(ConfigTreeNode node) {
    return !(node instanceof LauncherNode);
  }

  private String promptForName(final String oldName, final ConfigTreeNode node) {
    return InputDialog.showTextDialog(getOwner(), "Please enter a name for this launcher:", null, "Enter name", oldName, getOwner(),
        new ProgramGroupNameValidator(this, node));

  }


  protected void editFolder(FolderNode folder) {
  }

  protected void initComponents() {
    super.initComponents();
    addUrlLinkAction = new AddUrlLinkAction(this);
  }

  protected void layoutComponents() {
    super.layoutComponents();
    setPreferredSize(preferredSize);
  }

  protected void registerShortcuts() {
    super.registerShortcuts();
    KeyBindings.register(JComponent.WHEN_FOCUSED, getTree(), addUrlLinkAction);
  }

  protected void populateMenu(JPopupMenu popup) {
    super.populateMenu(popup);
    popup.add(addUrlLinkAction);
  }

  protected boolean canRename() {
    return false;
  }

  protected DelegatingAction createInsertAction() {
    return new AddFileLinkAction(this);
  }

  /**
   * For each removed launcher node the launcher is flagged as excluded from menu integration. A
   * single information message is shown however many launchers were removed.
   */
  protected void onItemsRemoved(List nodes) {
    boolean info = false;
    for (Object node1 : nodes) {
      ConfigTreeNode node = (ConfigTreeNode)node1;
      if (node instanceof LauncherNode) {
        ((LauncherNode)node).getLauncherConfig().setExcludeFromMenu(true);
        info = true;
      }
    }
    if (info) {
      LookAndFeelSetup.showMessage(
          this,
          "<html>The launcher is now excluded from menu integrations by default. This change can be reverted on the<br><br><b>Executable Info->Menu Integration</b><br><br>step of the launcher wizard.",
          JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * The renderer is built without a tree view, and after writing the tree it yields the entries it
   * numbered. The extra table is added only when at least one entry was numbered.
   */
  public String buildEntriesHtml() {
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    ProgramGroupCellRenderer renderer = new ProgramGroupCellRenderer(null);
    HtmlReportExporter.writeTree(printWriter, getTreeModel(), renderer, false);
    List configs = renderer.getNumberedEntries();
    if (configs.size() > 0) {
      writeAdditionalProperties(printWriter, configs);
    }
    return writer.toString();
  }

  /**
   * Numbering starts at 1 and follows the renderer's list order, so row n describes the nth
   * numbered entry. The icon file appears only when set. Arguments and the run-as-administrator
   * flag appear only when the arguments are non-empty. URL entries always list the URL and the
   * favicon flag.
   */
  private void writeAdditionalProperties(PrintWriter printWriter, List configs) {
    printWriter.print("<p>&nbsp;</p><table class=\"simple\">");
    int i = 0;
    for (Object config1 : configs) {
      ProgramGroupEntryConfig config = (ProgramGroupEntryConfig)config1;
      i++;
      printWriter.print("<tr><th class=\"simple\"><b>Additional properties for <sup>(");
      printWriter.print(i);
      printWriter.print(")</sup>:</b></th></tr>");
      printWriter.print("<tr><td class=\"simple\">");
      List properties = new ArrayList();
      if (config instanceof ProgramGroupWithIconConfig) {
        ProgramGroupWithIconConfig iconConfig = (ProgramGroupWithIconConfig)config;
        File f = iconConfig.getIconFile();
        if (f != null) {
          properties.add(new String[]{"Icon file",HtmlUtils.escapeHtml(f.getPath())});
        }
      }
      if (config instanceof ProgramGroupFileConfig) {
        ProgramGroupFileConfig fileConfig = (ProgramGroupFileConfig)config;
        if (fileConfig.getArguments().length() > 0) {
          properties.add(new String[]{"Arguments",HtmlUtils.escapeHtml(fileConfig.getArguments())});
          properties.add(new String[]{"Run as administrator",HtmlReportExporter.checkboxImage(fileConfig.isRunAsAdministrator())});
        }
      }
      if (config instanceof ProgramGroupUrlConfig) {
        ProgramGroupUrlConfig urlConfig = (ProgramGroupUrlConfig)config;
        properties.add(new String[]{"URL",HtmlUtils.escapeHtml(urlConfig.getUrl())});
        properties.add(new String[]{"Use favicon",HtmlReportExporter.checkboxImage(urlConfig.isFavicon())});
      }
      HtmlReportExporter.writeKeyValueTableWithBold(printWriter, properties, false);
      printWriter.print("</td></tr>");
    }
    printWriter.print("</table>");
  }

  /**
   * Called by AddUrlLinkAction; the new URL config is inserted only when its dialog was not
   * canceled.
   */
  public void addUrlLink() {
    ProgramGroupUrlConfig conf = new ProgramGroupUrlConfig();
    if (showUrlLinkDialog(conf, findInsertParent(null, null))) {
      insertNodeAt(conf, null, false);
    }
  }
}
