/*
 * Manages the distribution tree editor, whose nodes are file sets, installation roots, directories
 * and files; it has its own model, renderer, popup menu and shortcuts. Adding and editing entries
 * goes through one EntryWizard created in initTree. Folders get a permissions dialog, and file
 * sets and roots are added only after a confirmation dialog. The can* overrides narrow the base
 * panel's rules for renaming, editing, deleting, moving and dropping by node class, and both
 * activation and markModified stamp lastUpdateTime.
 */
package com.install4j.gui.views.fileset;

import com.welneria.framework.gui.StyledPopupMenu;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.tree.BaseTree;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.files.FileSet;
import com.install4j.config.files.Root;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.a.nodes.DefaultFileSetNode;
import com.install4j.gui.views.a.nodes.DirectoryNode;
import com.install4j.gui.views.a.nodes.ExternalDirNode;
import com.install4j.gui.views.a.nodes.FileSetNode;
import com.install4j.gui.views.a.nodes.InstallDirNode;
import com.install4j.gui.views.a.nodes.ItemNode;
import com.install4j.gui.views.a.nodes.CustomFileSetNode;
import com.install4j.gui.views.tree.AbstractFolderNode;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.tree.BaseTreePanel;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.gui.views.tree.NodeCellRenderer;
import com.install4j.gui.views.a.c.actions.DelegatingAction;
import com.install4j.gui.views.files2.DefinitionStep;
import com.install4j.gui.views.distfiles.DistributionFileChooser;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class FileSetTreePanel extends BaseTreePanel implements FlagSource {

  private static final String FILESETS_KEY = "filesets";

  private NewFileSetAction newFileSetAction;
  private NewRootAction newRootAction;
  private FolderPropertiesDialog folderPropertiesDialog;
  private EntryWizard entryWizard;
  private JPopupMenu popupMenu;

  public FileSetTreePanel(DefinitionStep definitionStep) {
    super(definitionStep.getOwner());
  }

  private DistributionFileChooser fileChooser;

  @Override
  protected String getConfigKey() {
    return FILESETS_KEY;
  }

  @Override
  protected String getItemTypeName(boolean multiple) {
    return multiple ? "file sets" : "file set";
  }

  @Override
  protected String getStorageKey() {
    return "files";
  }

  @Override
  protected boolean isRegistered() {
    return true;
  }

  @Override
  public void onActivated() {
    super.onActivated();
    // Activation stamps the time and drops any entry left in the wizard; entryWizard is created in
    // initTree, so this depends on initTree having run first.
    lastUpdateTime = System.currentTimeMillis();
    entryWizard.clearEntry();
  }

  /**
   * A single chooser is built on first use and then shared. Every call resets its filter,
   * hidden-file option and file set id, so settings from an earlier caller do not carry over.
   */
  public DistributionFileChooser createFileChooser(boolean showHiddenFiles, String fileSetId) {
    if (fileChooser == null) {
      fileChooser = new DistributionFileChooser((FilesStepView) getOwner().getWorkspace().findView(FilesStepView.class));
    }
    fileChooser.setFileFilter(null);
    fileChooser.setShowHiddenFiles(showHiddenFiles);
    fileChooser.setFileSetId(fileSetId);
    return fileChooser;
  }

  /**
   * Starts just above Long.MIN_VALUE until the first activation or markModified call stores the
   * current time in milliseconds.
   */
  public long lastUpdateTime = Long.MIN_VALUE + 1;

  public long getLastUpdateTime() {
    return lastUpdateTime;
  }

  @Override
  public void markModified() {
    super.markModified();
    lastUpdateTime = System.currentTimeMillis();
  }

  /**
   * Reset opens the wizard for a new entry; setEntry(null) comes first so the wizard starts on the
   * type step, restricted to it.
   */
  @Override
  public void reset() {
    entryWizard.setEntry(null);
    entryWizard.showWizard(getOwner(), null);
  }

  @Override
  public void setActionsEnabled(boolean flag) {
    super.setActionsEnabled(flag);
    newFileSetAction.setEnabled(flag);
    newRootAction.setEnabled(flag);
  }

  @Override
  protected AbstractNodeTreeModel createModel() {
    return new FileTreePanel(this);
  }

  @Override
  protected NodeCellRenderer createRenderer() {
    return new FileTreeRenderer(this, this, getOwner());
  }

  @Override
  protected DelegatingAction createInsertAction() {
    return new AddFilesAction(this);
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    newFileSetAction = new NewFileSetAction(this);
    newRootAction = new NewRootAction(this);
  }

  /**
   * The single wizard is created here and reused by reset, editEntry and onActivated. The popup
   * menu built here is shown only for file set nodes.
   */
  @Override
  protected void initTree() {
    super.initTree();
    entryWizard = new EntryWizard(getOwner(), this);

    popupMenu = new StyledPopupMenu();
    popupMenu.add(getInsertAction());
    popupMenu.add(getNewFolderAction());
    popupMenu.addSeparator();
    popupMenu.add(getNewRootAction());
    popupMenu.addSeparator();
    popupMenu.add(getRenameAction());
    popupMenu.add(getDeleteAction());
  }

  @Override
  protected void registerShortcuts() {
    super.registerShortcuts();
    BaseTree tree = getTree();
    KeyBindings.register(JComponent.WHEN_FOCUSED, tree, newRootAction);
    KeyBindings.register(JComponent.WHEN_FOCUSED, tree, newFileSetAction);
  }

  /**
   * File set nodes get this panel's popup with insert, folder, root, rename and delete actions;
   * every other node gets the base panel's popup.
   */
  @Override
  protected void showPopup(Point location, TreePath path) {
    if (path.getLastPathComponent() instanceof FileSetNode) {
      popupMenu.show(getTree(), location.x, location.y);
    } else {
      super.showPopup(location, path);
    }
  }

  @Override
  protected boolean canRename() {
    return false;
  }

  public NewFileSetAction getNewFileSetAction() {
    return newFileSetAction;
  }

  public NewRootAction getNewRootAction() {
    return newRootAction;
  }

  /**
   * A new file set is inserted directly under the tree root, and only when the user answers Yes.
   */
  public void addFileSet() {
    boolean create = LookAndFeelSetup.showConfirmDialog(getOwner(), "<html>" +
        "File sets can be used for the following purposes:<br><br>" +
        "<table border=0>" +
        "<tr><td valign=top>&bull;</td><td><b>Defining platform-specific files.</b><br>You can exclude file sets in the media file wizard.</td></tr>" +
        "<tr><td valign=top>&bull;</td><td><b>Including alternative files in the installer.</b><br>You have to programmatically select in the installer which file set should be installed.</td></tr>" +
        "<tr><td valign=top>&bull;</td><td><b>Defining sets of optional files.</b><br>You can programmatically prevent file sets from being installed in the installer.</td></tr>" +
        "</table><br>To define user-selectable installation components, please see the \"Installation components\" tab.<br><br>Do you wish to proceed?",
        DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE) == DialogOption.YES;
    if (create) {
      FileSet config = new FileSet(getOwner().getProjectConfig());
      insertNode(config, (FolderNode) getTreeModel().getRoot());
    }
  }

  public void addInstallationRoot() {
    boolean create = LookAndFeelSetup.showConfirmDialog(getOwner(), "<html>" +
        "If you add a new installation root, you have to do one of the following:<br><br>" +
        "<table border=0>" +
        "<tr><td valign=top>&bull;</td><td>Enter an absolute path that you know that exists when the files are installed.</tr>" +
        "<tr><td valign=top>&bull;</td><td>Enter an installer variable (a variable with prefix \"installer:\" such as <b>${installer:rootDir}</b><br> that you resolve yourself in the installer, e.g. with a customizable location screen.</td>" +
        "<tr><td valign=top>&bull;</td><td>Enter one of the predefined installer system variables, such as <b>${installer:sys.userHome}</b>.<br>These variables are available from the variable chooser.</td>" +
        "</table><br>If an installation root cannot be bound at runtime, the contained files will not be installed.<br><br>Do you wish to proceed?",
        DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE) == DialogOption.YES;

    // The selected path is searched from its deepest element upward for the nearest file set, so
    // selecting a file inside a file set adds the root to that file set. If the path holds no file
    // set, node stays null.
    if (create) {
      TreePath selectionPath = getTree().getSelectionPath();
      FileSetNode node = null;
      if (selectionPath != null) {
        Object[] objects = selectionPath.getPath();
        for (int i = objects.length - 1; i >= 0; i--) {
          if (objects[i] instanceof FileSetNode) {
            node = (FileSetNode) objects[i];
            break;
          }
        }
      } else {
        // nothing selected: use the first file set
        FolderNode root = (FolderNode) getTreeModel().getRoot();
        // The root's first child must be a FileSetNode, or this cast fails.
        node = (FileSetNode) root.getChildAt(0);
      }

      Root config = new Root(getOwner().getProjectConfig());
      insertNode(config, node);
    }
  }

  /**
   * Only external directory nodes get an editor that offers installer runtime variables; the
   * client property is set explicitly for both cases.
   */
  @Override
  protected void configureEditor(JTextField editorComponent, Object currentObject) {
    if (currentObject instanceof ExternalDirNode) {
      editorComponent.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
    } else {
      editorComponent.putClientProperty("showInstallerRuntimeVariables", Boolean.FALSE);
    }
  }

  /**
   * Item nodes open the wizard on their own config object, so the wizard edits that object in
   * place.
   */
  @Override
  protected void editEntry(AbstractFolderNode folder) {
    entryWizard.setEntry(((ItemNode) folder).getConfig());
    entryWizard.showWizard(getOwner(), null);
  }

  /**
   * Only directory nodes have editable properties here, and the dialog is created once and reused.
   * Permissions are written, and the panel marked modified, only when the dialog was not canceled
   * and the Unix mode string actually changed.
   */
  @Override
  protected void editFolder(FolderNode node) {
    if (node instanceof DirectoryNode) {
      DirectoryNode dirNode = (DirectoryNode) node;
      if (folderPropertiesDialog == null) {
        folderPropertiesDialog = new FolderPropertiesDialog(getOwner());
      }
      folderPropertiesDialog.setUnixMode(dirNode.getPermissions());
      folderPropertiesDialog.setVisible(true);
      if (!folderPropertiesDialog.isCanceled()) {
        String newPermissions = folderPropertiesDialog.getUnixMode();
        if (!newPermissions.equals(dirNode.getPermissions())) {
          dirNode.setPermissions(newPermissions);
          markModified();
        }
      }
    }
  }

  @Override
  protected boolean canAdd() {
    return true;
  }

  @Override
  protected boolean canEdit() {
    return true;
  }

  /**
   * Roots, and anything placed on a node that is not a file set, follow the base rule; any other
   * item placed on a file set goes into its first child.
   */
  @Override
  protected FolderNode resolveParent(FolderNode folder, Object configNode) {
    if (configNode instanceof Root || !(folder instanceof FileSetNode)) {
      return super.resolveParent(folder, configNode);
    } else {
      return (FolderNode) folder.getChildAt(0);
    }
  }

  /**
   * The root folder is the first child of the first file set, two levels below the model root;
   * EntryWizard inserts there when nothing is selected.
   */
  @Override
  protected FolderNode getRootFolder() {
    ConfigTreeNode root = (ConfigTreeNode) getTreeModel().getRoot();
    return (FolderNode) root.getChildAt(0).getChildAt(0);
  }

  @Override
  protected boolean canRenamePath(TreePath selectionPath) {
    Object node = selectionPath.getLastPathComponent();
    // Besides external folders and custom file sets, only nodes deeper than three path elements
    // (root, file set, top folder) are renamable.
    return super.canRenamePath(selectionPath) && (node instanceof ExternalDirNode || node instanceof CustomFileSetNode || selectionPath.getPathCount() > FileTreePanel.MAX_TREE_DEPTH);
  }

  /**
   * External directories and file sets are never edited through the entry wizard.
   */
  @Override
  protected boolean canEditEntryPath(TreePath selectionPath) {
    Object node = selectionPath.getLastPathComponent();
    return super.canEditEntryPath(selectionPath) && !(node instanceof ExternalDirNode) && !(node instanceof FileSetNode);
  }

  /**
   * The install directory node and the default file set can never be deleted or moved; every other
   * node falls back to the base panel's rule.
   */
  @Override
  protected boolean canDeletePath(TreePath selectionPath) {
    Object node = selectionPath.getLastPathComponent();
    return super.canDeletePath(selectionPath) && !(node instanceof InstallDirNode) && !(node instanceof DefaultFileSetNode);
  }

  @Override
  protected boolean canMovePath(TreePath selectionPath) {
    Object node = selectionPath.getLastPathComponent();
    return super.canMovePath(selectionPath) && !(node instanceof InstallDirNode) && !(node instanceof DefaultFileSetNode);
  }

  @Override
  protected boolean canDrop(ConfigTreeNode node, ConfigTreeNode targetParent, int targetIndex) {
    // An external directory can be dropped only into a file set, and a custom file set only into a
    // parentless node, both only at a positive index. Folders and directories can be dropped into
    // directory and external directory nodes at any index.
    if (node instanceof ExternalDirNode) {
      return targetParent instanceof FileSetNode && targetIndex > 0;
    } else if (node instanceof CustomFileSetNode) {
      return targetParent.getParent() == null && targetIndex > 0;
    } else if (node instanceof AbstractFolderNode || node instanceof DirectoryNode) {
      return targetParent instanceof DirectoryNode || targetParent instanceof ExternalDirNode;
    }
    // Any other node class uses the base panel's drop rule.
    return super.canDrop(node, targetParent, targetIndex);
  }
}
