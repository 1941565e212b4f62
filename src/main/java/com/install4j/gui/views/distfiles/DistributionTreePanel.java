/*
 * A panel holding a tree of the distribution files, taken from the files step's file table. With a
 * chooser it serves as a chooser dialog's content; without one it is laid out with a vertical
 * toolbar and no selection listeners. The tree reloads when the table's last update time is newer
 * than the stamp of the last load, or when a refresh is requested. The mode sets the title, which
 * node types can be accepted, and whether files are included in a reload.
 */
package com.install4j.gui.views.distfiles;

import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.search.TreeSearchAction;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;
import com.welneria.framework.gui.tree.ComponentTree;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.gui.views.a.tree2.FileTree;
import com.install4j.gui.views.a.tree2.InstallDirNode;

import java.awt.Window;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class DistributionTreePanel extends JPanel implements TreeSelectionListener {
  private FilesStepView view;
  private DistributionFileChooser chooser;
  /**
   * This field is package-visible so the double-click listener can call okPressed on it. It stays
   * null until the first show.
   */
  DistributionChooserDialog dialog;
  private String title;
  private RefreshAction refreshAction;
  private TreeSearchAction treeSearch;
  private FileTree treeModel;
  private ComponentTree tree;
  private JScrollPane scrollPane;
  private boolean showFiles;
  private int mode;
  /**
   * Long.MIN_VALUE marks a tree that has never been loaded, so the first reloadIfStale call loads
   * it.
   */
  private long lastLoadStamp = Long.MIN_VALUE;
  private File selected;
  private String label;

  public DistributionTreePanel(FilesStepView view, DistributionFileChooser chooser, String label, boolean showFiles) {
    this.view = view;
    this.chooser = chooser;
    this.label = label;
    this.showFiles = showFiles;

    createComponents();
    layoutComponents();
    bindListeners();
  }

  public File getSelectedFile() {
    return selected;
  }

  public void valueChanged(TreeSelectionEvent e) {
    updateOkButton();
  }

  public void resetLoadStamp() {
    lastLoadStamp = Long.MIN_VALUE;
  }

  /**
   * Clearing the selection first means that a cancelled dialog leaves getSelectedFile returning
   * null. The dialog is created before updateOkButton runs, so the button state is applied to this
   * new dialog.
   */
  public void show(Window owner) {
    selected = null;
    dialog = DistributionChooserDialog.create(this, owner);
    reloadIfStale();
    updateOkButton();
    dialog.setVisible(true);
  }

  public void focusTree() {
    tree.requestFocus();
  }

  /**
   * Example: a stamp of 100 with a table time of 120 triggers a reload, while equal times skip it.
   */
  public void reloadIfStale() {
    long tableStamp = view.getFileTable().getLastUpdateTime();
    if (lastLoadStamp < tableStamp) {
      reloadTree();
    }
  }

  /**
   * Without a chooser, the tree loads with hidden files off, no file set and whatever filter the
   * model already holds. Files are included unless the mode is DIRECTORIES_ONLY. The new stamp is
   * read from the table after the reload.
   */
  public void reloadTree() {
    FolderNode rootNode = (FolderNode)view.getFileTable().getTreeModel().getRoot();
    boolean hidden = false;
    String fileSetId = null;

    if (chooser != null) {
      treeModel.setFileFilter(chooser.getFileFilter());

      hidden = chooser.isShowHiddenFiles();
      fileSetId = chooser.getFileSetId();
    }

    treeModel.reload(null, rootNode, mode != JFileChooser.DIRECTORIES_ONLY, fileSetId, hidden);

    lastLoadStamp = view.getFileTable().getLastUpdateTime();
  }

  public String getTitle() {
    return title;
  }

  /**
   * Returns false when nothing is selected, which keeps the dialog open. The last path component
   * is cast to InstallDirNode, and its getDirectory value becomes the selected file.
   */
  public boolean acceptSelection() {
    TreePath selectedPath = tree.getSelectionPath();
    if (selectedPath == null) return false;

    InstallDirNode installDirNode = (InstallDirNode)selectedPath.getLastPathComponent();

    selected = installDirNode.getDirectory();
    tree.cancelEditing();
    return true;
  }
  /**
   * Cancels any edit and always returns true, so closing with cancel is never vetoed.
   */
  public boolean stopEditing() {
    tree.cancelEditing();
    return true;
  }

  /**
   * Returns early before any dialog exists, as happens when it runs from createComponents.
   * DIRECTORIES_ONLY enables OK only for folders, FILES_ONLY only for non-folders, and any other
   * mode enables it for every node.
   */
  private void updateOkButton() {
    if (dialog == null) return;

    TreePath selectedPath = tree.getSelectionPath();
    if (selectedPath == null) dialog.getOkButton().setEnabled(false);
    else {
      InstallDirNode installDirNode = (InstallDirNode)selectedPath.getLastPathComponent();
      boolean folder = installDirNode.isFolder();
      boolean enabled;
      if (mode == JFileChooser.DIRECTORIES_ONLY) enabled = folder;
      else if (mode == JFileChooser.FILES_ONLY) enabled = !folder;
      else enabled = true;

      dialog.getOkButton().setEnabled(enabled);
    }
  }

  /**
   * Only the two file modes append the chooser's filter description to the title; for example, a
   * filter described as X gives "Choose a file - X".
   */
  public void setMode(int mode) {
    this.mode = mode;
    if (mode == JFileChooser.DIRECTORIES_ONLY) title = "Choose a directory";
    else {
      if (mode == JFileChooser.FILES_ONLY) title = "Choose a file";
      else title = "Choose a file or directory";

      FileFilter fileFilter = chooser.getFileFilter();
      if (fileFilter != null) title += (" - " + fileFilter.getDescription());
    }
  }

  /**
   * The model and the tree hold references to each other. The root is hidden and root handles are
   * shown, so top-level entries appear as expandable roots.
   */
  private void createComponents() {
    treeModel = new FileTree(view.getContext(), null, true, false);
    treeModel.setShowFiles(showFiles);
    tree = new ComponentTree(treeModel);
    tree.setEditable(false);
    treeModel.setTree(tree);
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setAutoExpand(false);

    scrollPane = new JScrollPane(tree);

    refreshAction = new RefreshAction(this);
    treeSearch = new TreeSearchAction(tree);

    updateOkButton();
  }

  /**
   * With a chooser, the label and a horizontal toolbar share the top row above the tree. Without
   * one, the label spans the top row and a vertical toolbar sits to the right of the tree.
   */
  private void layoutComponents() {
    setLayout(new MigLayout("insets 0", "[grow]0[]", "[][grow]"));

    if (chooser != null) {
      add(new JLabel(label), "split, aligny bottom");
      add(createToolbar().createHorizontal(), "gapleft rel:push");
      add(scrollPane, "newline, grow");
    } else {
      add(new JLabel(label), "spanx");
      add(scrollPane, "grow");
      add(createToolbar().createVertical(), "growy");
    }
  }

  private ToolBarBuilder createToolbar() {
    ToolBarBuilder toolBar = new ToolBarBuilder(false);
    toolBar.addAction(refreshAction, ToolBarBuilder.STANDARD);
    toolBar.addAction(treeSearch, ToolBarBuilder.STANDARD);
    return toolBar;
  }

  /**
   * F5 refresh is bound whenever the tree has focus. The selection and double-click listeners,
   * which drive the dialog, are added only when there is a chooser.
   */
  private void bindListeners() {
    KeyBindings.register(JComponent.WHEN_FOCUSED, tree, refreshAction);

    if (chooser != null) {
      tree.addTreeSelectionListener(this);
      tree.addMouseListener(new TreeDoubleClickListener(this));
    }
  }
}
