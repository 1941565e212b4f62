/*
 * Edits which distribution files belong to the selected Component2: either all files, or a subset
 * checked in a file tree. On activation it takes the root of the files step's file table and
 * reuses the cached FileTree model for that component, unless the file table was updated after the
 * model was built. It then sets the radio buttons from the component's include list. Both the
 * radio buttons and the tree model, through ComponentTreeRefresher, call saveFileSelection, and
 * the tree is enabled only while the selected-files radio is on.
 */
package com.install4j.gui.views.component.options;

import com.welneria.framework.gui.TreeUtils;
import com.welneria.framework.gui.tree.ComponentTree;
import com.install4j.config.components.Component2;
import com.install4j.config.files.IncludeList;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.components.ComponentPanel;
import com.install4j.gui.views.a.tree2.InstallDirNode;
import com.install4j.gui.views.a.tree2.FileTree;
import com.install4j.gui.views.tree.AbstractViewPanel;
import com.install4j.gui.views.tree.FolderNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class FileSelectionPanel extends AbstractViewPanel implements ActionListener {
    private JRadioButton allFilesRadio;
    private JRadioButton selectedFilesRadio;
    private ButtonGroup radioGroup;
    private FileTree treeModel;
    private ComponentTree fileTree;
    private JScrollPane treeScrollPane;
    /**
     * Cache of tree models keyed by component; a WeakHashMap holds its keys weakly, so an entry
     * can be dropped once its component is no longer strongly referenced.
     */
    private WeakHashMap treeCache = new WeakHashMap();

    public FileSelectionPanel(ComponentPanel componentPanel) {
        super(componentPanel);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == allFilesRadio || s == selectedFilesRadio) {
            // The selection is saved before the tree is enabled or disabled, so the include list
            // already reflects the chosen mode.
            saveFileSelection();
            updateTreeEnabled();
        }
    }

    @Override
    public void onActivate() {
        Component2 selectedNode = (Component2) getSelectedObject();
        loadTreeFor(selectedNode);
        // isAll on the include list decides which radio is turned on; the ButtonGroup turns the
        // other one off.
        if (selectedNode.getIdentity().isAll()) {
            allFilesRadio.setSelected(true);
        } else {
            selectedFilesRadio.setSelected(true);
        }
        updateTreeEnabled();
    }

    private void loadTreeFor(Component2 selectedNode) {
        IncludeList includeList = selectedNode.getIdentity();
        // The cast assumes the workspace returns a FilesStepView; its file table supplies both the
        // tree root and the last update time.
        FilesStepView filesStepView = (FilesStepView) getContext().getContext().getWorkspace().findView(FilesStepView.class);
        FolderNode fileTreeRoot = (FolderNode) filesStepView.getFileTable().getTreeModel().getRoot();
        long lastModified = filesStepView.getFileTable().getLastUpdateTime();
        TreeCacheEntry entry = (TreeCacheEntry) treeCache.get(selectedNode);
        if (entry != null) {
            // check if we have to update
            if (entry.timestamp < lastModified) {
                entry = null;
            }
        }
        // Runs while the previous component's model is still installed, so that model keeps its
        // expanded nodes before it is swapped out.
        updateSelectedPaths();
        boolean isNewTree = entry == null;
        if (isNewTree) {
            // A new model is built when there is no entry or the entry was stale; it is stored
            // under the component with the file table's current time.
            FileTree fileTree1 = new FileTree(getRootNode(), new ComponentTreeRefresher(FileSelectionPanel.this), true, true);
            entry = new TreeCacheEntry(fileTree1, lastModified);
            treeCache.put(selectedNode, entry);
        }
        treeModel = entry.tree;
        fileTree.setModel(treeModel);
        // Each model is bound to the one tree component whenever it is installed, whether it is
        // new or cached.
        treeModel.setTree(fileTree);
        if (isNewTree) {
            // Only a new model is filled from the include list and the file table root; a cached
            // model only gets updateRoot with null.
            treeModel.reload(includeList, fileTreeRoot, true, null, false);
        } else {
            treeModel.updateRoot((InstallDirNode) null);
        }
    }

    private void updateSelectedPaths() {
        // Every path's last component must be an InstallDirNode, or the cast throws.
        List paths = TreeUtils.getTreePaths(fileTree);
        List nodes = new ArrayList();
        for (Iterator it = paths.iterator(); it.hasNext();) {
            TreePath treePath = (TreePath) it.next();
            InstallDirNode lastComponent = (InstallDirNode) treePath.getLastPathComponent();
            nodes.add(lastComponent);
        }
        treeModel.setExpandedNodes(nodes);
    }


    final void saveFileSelection() {
        IncludeList includeList = ((Component2) getSelectedObject()).getIdentity();
        // The flag is set from the radio, and the include list is handed to the model in both
        // modes.
        includeList.setAll(allFilesRadio.isSelected());
        treeModel.setFileSetConfig(includeList);
        refresh();
    }

    @Override
    protected void preInit() {
        super.preInit();
        allFilesRadio = new JRadioButton("All files in the distribution tree");
        selectedFilesRadio = new JRadioButton("Selected files:");
        radioGroup = new ButtonGroup();
        radioGroup.add(allFilesRadio);
        radioGroup.add(selectedFilesRadio);

        // A first model is built here so the tree has one before any component is activated;
        // loadTreeFor replaces it.
        treeModel = new FileTree(getRootNode(), new ComponentTreeRefresher(this), true, true);

        fileTree = new ComponentTree(treeModel);
        treeModel.setTree(fileTree);
        // With the root hidden and root handles shown, the root's children appear as top-level
        // entries that can be expanded.
        fileTree.setRootVisible(false);
        fileTree.setShowsRootHandles(true);
        treeScrollPane = new JScrollPane(fileTree);
    }

    @Override
    protected void buildUi() {
        super.buildUi();
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = 0;
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        // Glue to the right keeps the all-files radio at the left edge of its full-width row.
        Box allFileBox = Box.createHorizontalBox();
        allFileBox.add(allFilesRadio);
        allFileBox.add(Box.createHorizontalGlue());
        add(allFileBox, gc);
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.gridy ++;
        add(selectedFilesRadio, gc);
        gc.gridy ++;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        add(treeScrollPane, gc);
    }

    @Override
    protected void postInit() {
        super.postInit();
        allFilesRadio.addActionListener(this);
        selectedFilesRadio.addActionListener(this);
    }

    private void updateTreeEnabled() {
        fileTree.setEnabled(selectedFilesRadio.isSelected());
    }
}
