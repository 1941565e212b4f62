/*
 * Tree model base for VariableSelectionDialog that rebuilds its nodes from the project
 * configuration. reload empties the root, lets the subclass fill it through populateTree and
 * notifies listeners; clearTree does the same without refilling. Entries are placed under group
 * nodes found from each variable's category and label, split on slashes.
 */
package com.install4j.gui.views.variables;

import com.welneria.framework.gui.selection.CategoryNode;
import com.welneria.framework.gui.selection.GroupNode;
import com.welneria.framework.gui.selection.RootNode;
import com.welneria.framework.gui.selection.SelectionTreeModel;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.variable.Variable;
import com.install4j.config.variable.VariableDescriptor;

import java.util.List;

public abstract class VariableTreeModel extends SelectionTreeModel
{
    private VariableSelectionDialog dialog;

    protected VariableTreeModel(VariableSelectionDialog dialog)
    {
        this.dialog = dialog;
    }

    public void reload()
    {
        RootNode rootNode = (RootNode) root;
        rootNode.removeAllChildren();
        populateTree();
        // Listeners must be told that the structure changed, or the tree keeps showing the removed
        // nodes.
        nodeStructureChanged(rootNode);
    }

    public void clearTree()
    {
        RootNode rootNode = (RootNode) root;
        rootNode.removeAllChildren();
        nodeStructureChanged(rootNode);
    }

    protected abstract void populateTree();

    protected ProjectConfig2 getConfig()
    {
        // Reads the configuration through the dialog's owner, so the owner must be set before
        // populateTree runs.
        return dialog.getMainFrame().getProjectConfig();
    }

    protected VariableSelectionDialog getDialog()
    {
        return dialog;
    }

    protected boolean isEditing()
    {
        return getDialog().isEditing();
    }

    protected void addEntries(List variables)
    {
        for (Object o : variables)
        {
            Variable variable = (Variable) o;
            // For example, category "Paths" and label "home" give ["Paths", "home"]; getGroupNode
            // receives the whole array, label included.
            String[] path = buildPath(variable).split("/");
            GroupNode currentNode = getGroupNode(path);
            currentNode.add(new VariableTreeNode(variable));
        }
    }

    protected void addVariables(List variables)
    {
        // Unlike addEntries, these descriptors go beneath a "System variables" category under the
        // root and are attached through addNode.
        CategoryNode systemVarNode = getOrCreateCategory("System variables", (RootNode) root);
        for (Object o : variables)
        {
            VariableDescriptor variable = (VariableDescriptor) o;
            String[] path = buildPath(variable).split("/");
            GroupNode currentNode = getGroupNodeUnder(path, systemVarNode);
            addNode(new VariableTreeNode(variable), currentNode);
        }
    }

    private String buildPath(VariableDescriptor variable)
    {
        // The category is trimmed, and a blank category adds no slash, so category "  " and label
        // "x" give "x". A slash inside a category or label also produces extra segments.
        String category = variable.getCategory().trim();
        StringBuilder path = new StringBuilder(category);
        if (path.length() > 0)
        {
            path.append('/');
        }
        path.append(variable.getLabel());
        return path.toString();
    }
}
