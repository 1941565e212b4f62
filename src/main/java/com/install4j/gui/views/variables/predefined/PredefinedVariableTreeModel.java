/*
 * Maps between tree nodes and installer variables for InstallerVariablesPanel. Each object turned
 * into a node is cast to TypedVariable and wrapped in a PredefinedVariableNode. createVariable
 * returns the variable that a node holds, cast back to TypedVariable.
 */
package com.install4j.gui.views.variables.predefined;

import com.install4j.config.variable.TypedVariable;
import com.install4j.config.variable.Variable;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.variables2.VariableTreeNode;
import com.install4j.gui.views.variables2.VariableTreePanelBase;

public class PredefinedVariableTreeModel extends VariableTreePanelBase {

    public PredefinedVariableTreeModel(InstallerVariablesPanel installerVariablesPanel) {
        super(installerVariablesPanel);
    }

    protected PredefinedVariableNode createPredefinedNode(Object o) {
        return new PredefinedVariableNode((TypedVariable) o);
    }

    protected TypedVariable getNodeValue(ConfigTreeNode node) {
        // Every node passed in must be a PredefinedVariableNode.
        PredefinedVariableNode predefinedVariableNode = (PredefinedVariableNode) node;
        return (TypedVariable) predefinedVariableNode.getVariable();
    }

    @Override
    protected Variable createVariable(ConfigTreeNode node) {
        return getNodeValue(node);
    }

    @Override
    protected VariableTreeNode createNode(Object o) {
        return createPredefinedNode(o);
    }
}
