/*
 * Runs a step-by-step dialog that creates a new install entry or edits an existing one, then
 * writes the result into the distribution tree. A type step picks directory or file, and
 * applyEntryType then swaps in the matching page sequence and entry object. After that,
 * rebuildSteps lets definePages and updateVisiblePages register those pages. setEntry must be
 * called before each showing: it snapshots an existing entry as XML so cancel can restore it, and
 * it listens to the entry so any property change sets modified. Once every page validates, the
 * wizard jumps to the finish page, and addEntryToTree inserts nodes relative to the tree's current
 * selection.
 */
package com.install4j.gui.views.fileset;

import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.wizard.WizardContext2;
import com.welneria.framework.wizard.StepListener;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.InstallEntry;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.a.nodes.DirectoryNode;
import com.install4j.gui.views.a.nodes.ExternalDirNode;
import com.install4j.gui.views.a.nodes.FileNode;
import com.install4j.gui.views.a.nodes.FileSetNode;
import com.install4j.gui.views.a.nodes.ItemNode;
import com.install4j.gui.views.a.nodes.PathNode;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.variables.TextFieldVariableButton;
import com.install4j.gui.views.files.entry.ExcludeSuffixesStep;
import com.install4j.gui.views.files.entry.ExcludedFilesStep;
import com.install4j.gui.views.files.entry.FileEntryTypeStep;
import com.install4j.gui.views.files.entry.FinishedStep;
import com.install4j.gui.views.files.entry.SelectDirectoryStep;
import com.install4j.gui.views.files.entry.SelectFilesStep;
import com.install4j.gui.views.files.entry.UnixInstallOptionsStep;
import com.install4j.gui.views.files.entry.UnixModeInstallOptionsStep;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jdom.Element;

public class EntryWizard extends WizardContext2 implements StepListener, PropertyChangeListener {

  /**
   * These values are compared against FileEntryTypeStep.getEntryType(); any other value makes
   * applyEntryType throw.
   */
  public static final int TYPE_DIRECTORY = 1;
  public static final int TYPE_FILE = 2;

  public static final String TYPE_KEY = "type";

  protected FileEntryTypeStep typePage;

  /**
   * Set true only after createPages has added the pages once; from then on, each definePages call
   * also adds the current pages through updateVisiblePages.
   */
  private boolean firstRun = false;

  private InstallEntry entry;
  /**
   * True when setEntry received null; then applyEntryType always creates a fresh entry, and
   * addEntryToTree inserts even if modified is false.
   */
  private boolean newEntry;

  private UnixInstallOptionsStep installOptionsPage;
  private UnixModeInstallOptionsStep unixModePage;
  private FinishedStep finishedPage;

  private SelectFilesStep selectFilesPage;
  private SelectDirectoryStep selectDirectoryPage;
  private ExcludedFilesStep excludedFilesPage;
  private ExcludeSuffixesStep excludeSuffixesPage;

  /**
   * Null until a type is applied; while it is null, definePages restricts the wizard to the type
   * step alone.
   */
  private EntryWizardPage[] currentPages;
  private EntryWizardPage[] directoryPages;
  private EntryWizardPage[] filePages;

  private MainFrame owner;

  private String currentPageName = "";

  private FileSetTreePanel treePanel;

  /**
   * XML snapshot of an existing entry taken in setEntry; cancel reads its first child back into
   * the entry to undo edits.
   */
  private Element entryXml;

  public EntryWizard(MainFrame owner, FileSetTreePanel treePanel) {
    super(null, "");
    this.owner = owner;
    this.treePanel = treePanel;

    initPages();
  }

  public MainFrame getMainFrame() {
    return owner;
  }

  /**
   * finished is set only by cancel. modified is set by any property change of the edited entry,
   * and it decides whether cancel asks for confirmation and whether addEntryToTree touches the
   * tree.
   */
  protected boolean finished = false;
  protected boolean modified = false;

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    modified = true;
  }

  public boolean isFinished() {
    return finished;
  }

  public void setModified(boolean modified) {
    this.modified = modified;
  }

  public InstallEntry getEntry() {
    return entry;
  }

  public boolean isNewEntry() {
    return newEntry;
  }

  public JComponent createFieldComponent(JTextField field) {
    return TextFieldVariableButton.createButton(field, getMainFrame());
  }

  /**
   * An existing entry is kept only if it already has the chosen class; for a new entry, every call
   * creates a fresh object, so input made for an earlier type is dropped.
   */
  public void applyEntryType() {
    if (typePage.getEntryType()==TYPE_DIRECTORY) {
      currentPages = directoryPages;
      if (newEntry || !(entry instanceof DirEntry)) {
        entry = new DirEntry(getMainFrame().getProjectConfig());
      }
    } else if (typePage.getEntryType()==TYPE_FILE) {
      currentPages = filePages;
      if (newEntry || !(entry instanceof FileEntry)) {
        entry = new FileEntry(getMainFrame().getProjectConfig());
      }
    } else {
      throw new RuntimeException("Unknown entry type");
    }
    rebuildSteps();
  }

  public void resetEntry() {
    entry = null;
    currentPages = null;
    setRestricted(true);
    rebuildSteps();
    refreshIndex();
  }

  /**
   * Null starts a new-entry run. This resets all per-run state; for an existing entry it then
   * applies the entry's type so the matching pages are available at once, while for null only the
   * type step is offered.
   */
  public void setEntry(InstallEntry entry) {
    this.entry = entry;
    this.newEntry = entry==null;
    this.finished = false;
    this.modified = false;
    this.entryXml = null;
    clearSteps();
    if (!newEntry) {
      // keep a copy of the original state so that changes can be discarded
      entryXml = new Element("dummy");
      assert entry != null;
      entry.writeXml(entryXml);
    }


    typePage.activate();
    showStep(TYPE_KEY);


    if (newEntry) {
      currentPages = null;
      setRestricted(true);
      setTitle("Add Files and Directories");
    } else {
      assert entry != null;
      // The wizard listens so that any later edit sets modified; addEntryToTree and cancel remove
      // the listener again.
      entry.addPropertyChangeListener(this);
      applyEntryType();
      setTitle("Modify Entry in the Distribution Tree");
    }
    rebuildSteps();
    updatePageState();
    // Cleared last so that the next showPage of the type step counts as the first visit.
    currentPageName = "";
  }

  /**
   * Activates every page of the current sequence, and does nothing while restricted, which is the
   * state whenever no type has been applied.
   */
  public void updatePageState() {
    if (!isRestricted()) {
      for (EntryWizardPage wizardPage : currentPages) {
        wizardPage.activate();
      }
    }
  }

  /**
   * Called on each page switch. When an existing entry is being edited, the first visit to the
   * type step skips ahead to that type's first page. The "defineRest" id applies the chosen type
   * and moves forward without being recorded as the current page.
   */
  @Override
  public void showPage(String pageId) {
    if (pageId.equals(TYPE_KEY)) {
      if (currentPageName.length()==0 && currentPages!=null) {
        EntryWizardPage page = currentPages[0];
        showStep(page.getName());
        return;
      } else {
        typePage.updateButtons();
      }
    } else if (pageId.equals("defineRest")) {
      applyEntryType();
      updatePageState();
      goNext();
      return;
    } else {
      if (currentPages!=null) {
        for (EntryWizardPage wizardPage : currentPages) {
          if (wizardPage.getName().equals(pageId)) {
            wizardPage.updateButtons();
          }
        }
        // the excluded files are listed from the directory chosen on an earlier page
        if (pageId.equals(excludedFilesPage.getName())) {
          excludedFilesPage.loadSettings();
        }
      }
    }

    currentPageName = pageId;
  }

  /**
   * Asks before discarding only if something changed; answer index 1 is "No", which keeps the
   * dialog open. Restoring the snapshot writes into the same entry object that editEntry took from
   * the tree node, so the wizard's edits to it are undone there.
   */
  @Override
  public synchronized void cancel() {
    if (modified) {
      boolean keepEditing = LookAndFeelSetup.showOptions(this, "Discard all changes to this entry?", new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE)==1;
      if (keepEditing) {
        return;
      }

      if (SystemInfo.needsDialogDelay()) {
        try { Thread.sleep(300); } catch (InterruptedException e) { }
      }
    }
    
    if (entry != null) {
      entry.removePropertyChangeListener(this);
      if (entryXml != null) {
        entry.readXml((Element)entryXml.getChildren().get(0));
      }
    }
    finished = true;
    super.cancel();
  }

  /**
   * Invoked from any page's onFinish. The type page and then each page of the current sequence
   * must validate, stopping at the first failure, before the wizard shows the finish page.
   */
  public void onPageValidated(EntryWizardPage page) {
    if (!typePage.validatePage()) {
      return;
    }
    if (currentPages != null) {
      for (EntryWizardPage wizardPage : currentPages) {
        if (!wizardPage.validatePage()) {
          return;
        }
      }
    }

    showStep(finishedPage.getName());
  }

  /**
   * The listener is detached before anything else, so it is removed even when the early return
   * leaves an unmodified existing entry out of the tree.
   */
  public void addEntryToTree() {
    if (entry != null) {
      entry.removePropertyChangeListener(this);
    }

    if (!modified && !newEntry) {
      return;
    }
    JTree tree = treePanel.getTree();
    FileTreePanel treeModel = (FileTreePanel) tree.getModel();
    TreePath selectionPath = tree.getSelectionPath();
    ConfigTreeNode parent;
    ConfigTreeNode child;
    int index = -1;
    // The insertion point follows the selection. With nothing selected, the entry goes at the end
    // of the root folder. A directory becomes the parent, and a file set uses its first child. Any
    // other node places the entry at that node's position in its parent.
    if (selectionPath == null) {
      parent = treePanel.getRootFolder();
      child = null;
    } else {
      child = (ConfigTreeNode) selectionPath.getLastPathComponent();
      if (child instanceof DirectoryNode || child instanceof ExternalDirNode) {
        parent = child;
      } else if (child instanceof FileSetNode) {
        parent = (ConfigTreeNode) child.getChildAt(0);
      } else {
        parent = (ConfigTreeNode) child.getParent();
        index = parent.indexOfChild(child);
      }
    }


    // An edited entry replaces its old node. If the old node was the last child, index becomes -1
    // so the new node is appended; for example, removing child 4 of 5 leaves 4 children, and
    // appending puts the new node back at position 4.
    if (!newEntry) {
      int childIndex = parent.indexOfChild(child);
      if (childIndex == parent.getChildCount() - 1) {
        index = -1;
      }
      parent.remove(child);
      treeModel.nodesWereRemoved(parent, new int[]{childIndex}, new Object[]{child});
    }

    if (typePage.getEntryType() == TYPE_DIRECTORY) {
      addDirEntry(parent, index);
    } else if (typePage.getEntryType() == TYPE_FILE) {
      addFileEntries(parent, index);
    }

    // addFileEntries gets index by value, so here it is still the starting position; the node
    // selected is the first one inserted there, or the last child when appending.
    if (index == -1) {
      child = (ConfigTreeNode) parent.getChildAt(parent.getChildCount() - 1);
    } else {
      child = (ConfigTreeNode) parent.getChildAt(index);
    }
    tree.setSelectionPath(new TreePath(child.getPath()));
    treePanel.markModified();
  }

  protected void initPages() {
    createPages();
    firstRun = true;
  }

  @Override
  protected void initSize() {
    super.initSize();
    setMinimumSize(new Dimension(600, 400));
  }

  @Override
  protected void definePages() {
    // Only the type step is added while restricted; otherwise it is followed by every page of the
    // current sequence, each registered under its name.
    setRestricted(currentPages==null);
    addStep(TYPE_KEY, "Select type");
    if (!isRestricted()) {
      for (EntryWizardPage currentPage : currentPages) {
        addStep(currentPage.getName(), currentPage.getPageName());
        registerPage(currentPage, currentPage.getName());
      }
    }

    if (firstRun) {
      updateVisiblePages();
    }
  }

  @Override
  protected void setupDialog() {
    super.setupDialog();
    LookAndFeelSetup.enableHelpKey(getRootPane(), typePage.getKey());
  }

  @Override
  protected boolean isStepEnabled(String pageName) {
    return super.isStepEnabled(pageName);
  }

  @Override
  protected JComponent createIndexBackground() {
    return null;
  }

  /**
   * Page objects are created once per wizard and reused by every later setEntry run.
   */
  protected void createPages() {

    typePage = new FileEntryTypeStep(this);

    installOptionsPage = new UnixInstallOptionsStep(this);
    unixModePage = new UnixModeInstallOptionsStep(this);
    finishedPage = new FinishedStep(this);

    selectFilesPage = new SelectFilesStep(this);
    selectDirectoryPage = new SelectDirectoryStep(this);
    excludedFilesPage = new ExcludedFilesStep(this);
    excludeSuffixesPage = new ExcludeSuffixesStep(this);

    // Type-specific page sequences. Both end with finishedPage, the target of onPageValidated's jump.
    directoryPages = new EntryWizardPage[]{selectDirectoryPage, unixModePage, excludedFilesPage, excludeSuffixesPage, finishedPage};
    filePages = new EntryWizardPage[]{selectFilesPage, installOptionsPage, finishedPage};

    updateVisiblePages();
  }

  @Override
  protected boolean isFinishEnabled() {
    return true;
  }

  /**
   * Adds the type page and, once a type is applied, every page of its sequence.
   */
  private void updateVisiblePages() {
    addPage(typePage);
    if (!isRestricted()) {
      for (EntryWizardPage currentPage : currentPages) {
        addPage(currentPage);
      }
    }
  }

  private void addDirEntry(ConfigTreeNode parent, int index) {
    PathNode node = new PathNode((DirEntry) entry);
    insertNode(node, parent, index, false);
  }

  /**
   * Creates one node per selected file, each holding its own clone of the edited entry with only
   * the file path changed. The index returned by insertNode keeps consecutive files in selection
   * order; a file already present under the parent is skipped without moving the index.
   */
  private void addFileEntries(ConfigTreeNode parent, int index) {
    JTree tree = treePanel.getTree();
    List<File> selectedFiles = selectFilesPage.getSelectedFiles();
    for (File selectedFile : selectedFiles) {
      FileEntry config = (FileEntry) entry.clone();
      config.setFile(selectedFile.getPath());
      FileNode node = new FileNode(config);
      index = insertNode(node, parent, index, true);
    }
    tree.expandPath(new TreePath(parent.getPath()));
  }

  /**
   * A negative index appends. Otherwise the node goes to index, and the post-increment makes the
   * method return index + 1; for example, inserting at 2 returns 3, so the next file lands right
   * after it. A skipped duplicate returns index unchanged.
   */
  private int insertNode(ConfigTreeNode node, ConfigTreeNode parent, int index, boolean ignoreDuplicates) {
    FileTreePanel treeModel = (FileTreePanel) treePanel.getTree().getModel();
    if (ignoreDuplicates && isDuplicateNode(parent, node)) {
      return index;
    }
    if (index < 0) {
      parent.add(node);
      treeModel.nodesWereInserted(parent, new int[]{parent.getChildCount() - 1});
    } else {
      parent.insert(node, index);
      treeModel.nodesWereInserted(parent, new int[]{index++});
    }
    return index;
  }

  /**
   * A child counts as a duplicate only if it has exactly the same class, is an ItemNode, and its
   * config's getFile(false) equals the new node's; a node of another class with the same path does
   * not match.
   */
  private boolean isDuplicateNode(ConfigTreeNode parent, ConfigTreeNode node) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      ConfigTreeNode otherNode = (ConfigTreeNode) parent.getChildAt(i);
      if (otherNode.getClass() == node.getClass() && otherNode instanceof ItemNode) {
        ItemNode itemNode = (ItemNode) otherNode;
        if (itemNode.getConfig().getFile(false).equals(((ItemNode) node).getConfig().getFile(false))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Drops the current entry and refreshes excludedFilesPage's tree.
   */
  public void clearEntry() {
    entry = null;
    excludedFilesPage.refreshTree();
  }
}
