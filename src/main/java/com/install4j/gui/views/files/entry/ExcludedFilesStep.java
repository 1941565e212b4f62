/*
 * Wizard page on which the user ticks files and subdirectories of the chosen DirEntry directory to
 * exclude. loadSettings wraps the entry in a PathNode under a nameless, hidden DirectoryNode root
 * and reloads the FileTree view with the entry's exclude list; saveSettings hands that list back
 * to the view through setFileSetConfig. The FileTree receives this page as its Refreshable, so
 * refresh marks the wizard modified, and refreshTree resets the view and repaints the tree.
 */
package com.install4j.gui.views.files.entry;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.tree.ComponentTree;
import com.install4j.config.files.DirEntry;
import com.install4j.gui.views.a.nodes.DirectoryNode;
import com.install4j.gui.views.a.nodes.PathNode;
import com.install4j.gui.views.a.tree2.FileTree;
import com.install4j.gui.views.fileset.EntryWizard;
import com.install4j.gui.views.fileset.EntryWizardPage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ExcludedFilesStep extends EntryWizardPage implements Refreshable {

    private static final String stepId = ExcludedFilesStep.class.getName();

    private static final String excludeStepKey = "install4j.steps.files.definition.steps.exclude";

    private FileTree fileTreeView;
    private ComponentTree fileTree;
    private JScrollPane treeScrollPane;

    public ExcludedFilesStep(EntryWizard wizard) {
        super(wizard, stepId);
        initPage();
    }

    @Override
    public String getPageName() {
        return "Excluded files and directories";
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public boolean validatePage() {
        // Excluding nothing is a valid choice, so this page never blocks navigation.
        return true;
    }

    @Override
    protected String getTitle() {
        return "Select excluded files and subdirectories";
    }

    @Override
    public String getKey() {
        return excludeStepKey;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();

        DirEntry dirEntry = (DirEntry) getEntryWizard().getEntry();
        if (dirEntry == null) {
            // Without an entry the tree keeps whatever it showed last.
            return;
        }

        PathNode pathNode = new PathNode(dirEntry);
        // Only a container for the single PathNode; because createComponents makes the root
        // invisible, the entry's directory appears as the top-level node.
        DirectoryNode fileSystemRoot = new DirectoryNode("");
        fileSystemRoot.add(pathNode);
        fileTreeView.reload(dirEntry.getExcludeList(), fileSystemRoot, false, null, false);
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();

        DirEntry dirEntry = (DirEntry) getEntryWizard().getEntry();
        if (dirEntry == null) {
            return;
        }
        fileTreeView.setFileSetConfig(dirEntry.getExcludeList());
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        fileTreeView = new FileTree(getOwner(), this, false, false);
        fileTree = new ComponentTree(fileTreeView);
        // Links the view back to the ComponentTree built around it, so each refers to the other
        // before any reload.
        fileTreeView.setTree(fileTree);
        fileTree.setRootVisible(false);
        fileTree.setShowsRootHandles(true);
        treeScrollPane = new JScrollPane(fileTree);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][][grow]"));

        panel.add(new HintLabel("If you want to exclude files or entire subdirectories contained in the selected directory, please select them below. If you would like to exclude files based on the ending of the file name, please go to the next step.\n\n"), "growx");

        panel.add(new JLabel("Excluded files and subdirectories:"));
        panel.add(treeScrollPane, "grow");
        return panel;
    }

    @Override
    public void refresh() {
        getEntryWizard().setModified(true);
    }

    public void refreshTree() {
        fileTreeView.reset();
        try {
            // Any failure while the tree UI is re-installed is swallowed, so a repaint problem
            // never reaches the caller.
            fileTree.updateUI();
        } catch (Throwable ignored) {
        }
    }
}
