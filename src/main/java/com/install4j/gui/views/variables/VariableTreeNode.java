/*
 * Tree node wrapping one VariableDescriptor. The label is the displayed text, the description
 * comes from the descriptor, and getValue returns the descriptor, which VariableSelectionDialog
 * casts when a node is chosen.
 */
package com.install4j.gui.views.variables;

import com.welneria.framework.gui.selection.SelectionNode;
import com.install4j.config.variable.VariableDescriptor;

public class VariableTreeNode extends SelectionNode
{
    private VariableDescriptor variable;

    public VariableTreeNode(VariableDescriptor variable)
    {
        this.variable = variable;
    }

    public VariableDescriptor getVariable()
    {
        return variable;
    }

    @Override
    public Object getValue()
    {
        return getVariable();
    }

    @Override
    public String getDescription()
    {
        return variable.getDescription();
    }

    @Override
    public String toString()
    {
        return variable.getLabel();
    }
}
