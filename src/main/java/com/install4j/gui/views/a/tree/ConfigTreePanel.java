/*
 * Abstract dialog that shows a ConfigTree behind a quick filter field and returns the
 * configuration object the user picks. createComponents must run before the other methods, because
 * it creates the model, the filter field that wraps the model and the tree that displays the
 * filter's model. setConfig reloads the model and restores the selection last saved for that
 * project's application ID, and hiding the dialog saves the current selection under that ID. The
 * OK button follows isSelectable for the current selection.
 */
package com.install4j.gui.views.a.tree;

import com.app.splash.ConfigBase;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.TreeSelectionState;
import com.install4j.config.ProjectConfig2;
import com.install4j.gui.views.editors.FlagSource;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class ConfigTreePanel extends BaseDialog implements FlagSource {
    /**
     * Selection states keyed by application ID, so each project comes back to its own last
     * selection.
     */
    private Map savedSelections = new HashMap();
    private ConfigTreeModel treeModel;
    ConfigTree tree;
    private JScrollPane scrollPane;
    private QuickTreeFilterField filterField;
    private ProjectConfig2 config;

    protected ConfigTreePanel(BaseDialog dialog) {
        super(dialog);
    }

    protected ConfigTreePanel(BaseFrame frame) {
        super(frame);
    }

    protected abstract ConfigTreeModel createTreeModel();

    protected abstract boolean isSelectable(ConfigBase objectConfig);

    protected abstract boolean canShow();

    @Override
    public abstract boolean getFlag();

    /**
     * Shows the dialog, then returns the selected object, or null if the dialog ended canceled.
     */
    public ConfigBase showAndSelect() {
        setVisible(true);
        if (!isCanceled())
            return getSelectedObject();
        else
            return null;
    }

    protected ConfigTree createTree() {
        return new ConfigTree(createDisplayTreeModel(), this);
    }

    protected FilterableTreeModel createDisplayTreeModel() {
        return filterField.getDisplayTreeModel();
    }

    protected ConfigTreeModel getTreeModel() {
        return treeModel;
    }

    protected ConfigTree getTree() {
        return tree;
    }

    protected JScrollPane getScrollPane() {
        return scrollPane;
    }

    protected QuickTreeFilterField getFilterField() {
        return filterField;
    }

    /**
     * The stored config is what setVisible(false) uses as the key for the saved selection. The
     * reload creates new node objects, so TreePathMapper matches saved paths by text and ID rather
     * than by identity. A failure in updateUI is swallowed, and selection restore still runs.
     */
    protected void setConfig(ProjectConfig2 configData) {
        config = configData;
        treeModel.reload(configData);
        try {
            tree.updateUI();
        } catch (Throwable t) {
            // failures while refreshing the tree UI are ignored
        }
        if (configData != null) {
            TreeSelectionState treeSelectionState = (TreeSelectionState) savedSelections.get(configData.getApplicationsSection().getApplicationId(false));
            if (treeSelectionState != null)
                treeSelectionState.restore(tree, new TreePathMapper());
        }
        updateButtonState();
    }

    /**
     * Forgets every saved selection and empties the tree.
     */
    public void clearState() {
        savedSelections.clear();
        setConfig((ProjectConfig2) null);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        treeModel = createTreeModel();
        // The filter field wraps the source model, and createTree reads the filter's display
        // model, so the field must exist before the tree. Empty parents are hidden, and a matching
        // parent keeps all its children.
        filterField = new TreeFilterField(this, treeModel);
        filterField.setHideEmptyParentNode(true);
        filterField.setKeepAllChildren(true);
        tree = createTree();
        tree.setExpandsSelectedPaths(true);
        filterField.setTree(tree);
        scrollPane = new JScrollPane(tree);
    }

    /**
     * Expands every node reached depth-first from the displayed root, so all matches are visible
     * while a filter is active.
     */
    void expandAll() {
        Enumeration children = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            TreePath path = new TreePath(child.getPath());
            if (!tree.isExpanded(path))
                tree.expandPath(path);
        }
    }

    /**
     * Only the root's direct children are checked. Each one collapses unless the selection lies
     * strictly below it.
     */
    void collapseUnselected() {
        TreePath selectionPath = tree.getSelectionPath();
        Enumeration children = ((DefaultMutableTreeNode) tree.getModel().getRoot()).children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            TreePath path = new TreePath(child.getPath());
            if (!isUnderSelection(path, selectionPath))
                tree.collapsePath(path);
        }
    }

    /**
     * True only when selectionPath lies strictly below path; a null selection or the same path
     * gives false.
     */
    private boolean isUnderSelection(TreePath path, TreePath selectionPath) {
        if (selectionPath == null)
            return false;
        if (path.equals(selectionPath))
            return false;
        return path.isDescendant(selectionPath);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tree.addMouseListener(new TreeMouseAdapter(this));
        tree.addTreeSelectionListener(new TreeSelectionHandler(this));
    }

    protected TreeSelectionState createSelectionState() {
        return tree.createSelectionState();
    }

    protected ConfigBase getSelectedObject() {
        return tree.getSelectedObject();
    }

    final void updateButtonState() {
        getOkButton().setEnabled(isSelectable(tree.getSelectedObject()));
    }

    /**
     * Confirms the dialog as the OK button does.
     */
    final void performOk() {
        okPressed();
    }

    /**
     * Showing clears the filter text first and then does nothing if canShow returns false. Hiding
     * stores the selection under the current application ID before the superclass hides the
     * dialog.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            filterField.setText("");
            if (!canShow())
                return;
        } else {
            savedSelections.put(config.getApplicationsSection().getApplicationId(false), createSelectionState());
        }
        super.setVisible(visible);
    }

}
