/*
 * Base node of the coupling check-box tree: both model getters return the owning CouplingTree, and
 * subclasses supply the id recorded when the node is checked.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.coupling;

import com.welneria.framework.gui.checkbox.CheckBoxTreeModel;
import com.welneria.framework.gui.checkbox.CheckBoxTreeNode;

import javax.swing.tree.DefaultTreeModel;

public abstract class CouplingNode extends CheckBoxTreeNode {

    protected CouplingNode(CouplingTree tree, boolean selected) {
        super(tree, selected);
    }

    public CouplingTree getTree() {
        // The cast assumes the node was created with a CouplingTree.
        return (CouplingTree)super.getModel();
    }

    public abstract String getNodeId();

    @Override
    public CheckBoxTreeModel getModel() {
        return getTree();
    }

    @Override
    public DefaultTreeModel getTreeModel() {
        return getTree();
    }
}
