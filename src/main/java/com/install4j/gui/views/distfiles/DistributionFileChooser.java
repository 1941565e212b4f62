/*
 * A JFileChooser whose dialog shows a tree of the distribution files instead of the file system.
 * showDialog picks one of two DistributionTreePanel instances by selection mode, shows it, and
 * reports approval when a file was chosen. Changing the hidden-files flag, the file set ID or the
 * file filter resets both panels' load stamps, so the next showing reloads the tree.
 */
package com.install4j.gui.views.distfiles;

import com.welneria.framework.util.HtmlUtils;
import com.install4j.gui.views.FilesStepView;

import java.awt.Component;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class DistributionFileChooser extends JFileChooser {
  private FilesStepView view;

  private DistributionTreePanel fileTreePanel;
  private DistributionTreePanel directoryTreePanel;

  private File selectedFile;
  private boolean showHiddenFiles;
  private String fileSetId;

  /**
   * Both panels are built once and then reused. The directory panel is fixed to DIRECTORIES_ONLY,
   * while the file panel's mode is set on each showDialog call.
   */
  public DistributionFileChooser(FilesStepView view) {
    this.view = view;

    String treeLabel = "Distribution tree:";

    fileTreePanel = new DistributionTreePanel(view, this, treeLabel, true);
    directoryTreePanel = new DistributionTreePanel(view, this, treeLabel, false);
    directoryTreePanel.setMode(JFileChooser.DIRECTORIES_ONLY);
  }

  /**
   * The file view's answer takes precedence over the file system view's answer. Null, or no answer
   * from either view, yields false.
   */
  public boolean isTraversable(File f) {
    Boolean t = null;

    if (f != null) {
      if (getFileView() != null) t = getFileView().isTraversable(f);
      if (t == null) t = getFileSystemView().isTraversable(f);
    }

    return t != null && t.booleanValue();
  }

  public FilesStepView getView() {
    return view;
  }

  public boolean isShowHiddenFiles() {
    return showHiddenFiles;
  }

  /**
   * The trees are invalidated only when the value actually changes, so setting the same value
   * keeps the trees already loaded.
   */
  public void setShowHiddenFiles(boolean showHiddenFiles) {
    if (this.showHiddenFiles != showHiddenFiles) {
      invalidateTrees();
    }

    this.showHiddenFiles = showHiddenFiles;
  }

  public String getFileSetId() {
    return fileSetId;
  }

  /**
   * As with the hidden-files flag, the trees are invalidated only when the new ID differs from the
   * current one.
   */
  public void setFileSetId(String fileSetId) {
    if (!HtmlUtils.isEqual(this.fileSetId, fileSetId)) {
      invalidateTrees();
    }

    this.fileSetId = fileSetId;
  }

  // the selection is made in a separate tree dialog, not in the Swing chooser UI
  public void updateUI() {
  }

  public File getSelectedFile() {
    return selectedFile;
  }

  /**
   * Always a one-element array, whose element is null when nothing was chosen.
   */
  public File[] getSelectedFiles() {
    return new File[] { selectedFile };
  }

  /**
   * Does nothing: the selection is set only by showDialog, from the tree panel's result.
   */
  public void setSelectedFile(File file) {
  }

  /**
   * The trees are invalidated when the filter changes from one non-null value to an unequal one,
   * from null to non-null, or from non-null to null. Setting an equal filter, or null when the
   * filter is already null, keeps the trees already loaded.
   */
  public void setFileFilter(FileFilter filter) {
    if (filter != null && !filter.equals(getFileFilter()) || filter == null && getFileFilter() != null) {
      invalidateTrees();
    }

    super.setFileFilter(filter);
  }

  /**
   * Any mode other than DIRECTORIES_ONLY or FILES_ONLY uses the file panel in
   * FILES_AND_DIRECTORIES mode. The owner window is the parent itself or its nearest Window
   * ancestor. A null selection after show is reported as CANCEL_OPTION, and any other selection as
   * APPROVE_OPTION.
   */
  public int showDialog(Component parent, String approveButtonText) {
    int mode = getFileSelectionMode();
    DistributionTreePanel treePanel;
    if (mode == JFileChooser.DIRECTORIES_ONLY) treePanel = directoryTreePanel;
    else if (mode == JFileChooser.FILES_ONLY) {
      treePanel = fileTreePanel;
      treePanel.setMode(JFileChooser.FILES_ONLY);
    } else {
      treePanel = fileTreePanel;
      treePanel.setMode(JFileChooser.FILES_AND_DIRECTORIES);
    }

    Window owner;
    if (parent instanceof Window) owner = (Window)parent;
    else owner = (Window)SwingUtilities.getAncestorOfClass(Window.class, parent);

    treePanel.show(owner);

    selectedFile = treePanel.getSelectedFile();
    if (selectedFile == null) return JFileChooser.CANCEL_OPTION;
    else return JFileChooser.APPROVE_OPTION;
  }

  /**
   * Resetting the stamp to Long.MIN_VALUE makes it older than any table update time above that
   * value, so the next reloadIfStale reloads the tree.
   */
  public void invalidateTrees() {
    fileTreePanel.resetLoadStamp();
    directoryTreePanel.resetLoadStamp();
  }
}
