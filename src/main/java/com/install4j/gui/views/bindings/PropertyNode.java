/*
 * Tree node for one Binding, labeled with its describe() markup and a fixed property icon. It
 * keeps the Binding so applySelection can read its path and name.
 */
package com.install4j.gui.views.bindings;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.a.tree.LabelNode;

import javax.swing.Icon;

public class PropertyNode extends LabelNode {

    private static final Icon PROPERTY_ICON = LookAndFeelSetup.loadIcon("property_16.png");

    private Binding binding;

    public PropertyNode(Binding binding) {
        super(binding.describe());
        this.binding = binding;
    }

    public Binding getBinding() {
        return binding;
    }

    @Override
    public Icon getIcon() {
        return PROPERTY_ICON;
    }
}
