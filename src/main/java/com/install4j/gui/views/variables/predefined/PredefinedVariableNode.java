/*
 * Tree node wrapping one TypedVariable; the page and the tree model cast nodes to this type.
 */
package com.install4j.gui.views.variables.predefined;

import com.install4j.config.variable.TypedVariable;
import com.install4j.gui.views.variables2.VariableTreeNode;

public class PredefinedVariableNode extends VariableTreeNode {
    public PredefinedVariableNode(TypedVariable InstallerVariable) {
        super(InstallerVariable);
    }
}
