/*
 * Mirrors a form's component tree as a check-box model for the coupling customizer. rebuild clears
 * the root and adds nodes for every layout group with its children and for every form component
 * the owner does not claim. Nodes whose ids are in the stored list start checked, and groups
 * hiding a checked child are expanded. getCoupledIds reads the checked ids back in tree order.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.coupling;

import com.welneria.framework.gui.checkbox.CheckBoxTreeModel;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.runtime.installer.frontend.LayoutGroupImpl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CouplingTree extends CheckBoxTreeModel {
    private CoupledComponentsCustomizer owner;
    /**
     * Unchecked nodes that have a checked direct child, collected during addNodes and expanded
     * afterwards; cleared at the start of each rebuild.
     */
    private List expandableNodes;

    public CouplingTree(CoupledComponentsCustomizer owner) {
        super(new DefaultMutableTreeNode(), owner);
        this.owner = owner;
        expandableNodes = new ArrayList();
    }

    public void rebuild(List componentTree, List coupledIds) {
        expandableNodes.clear();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.root;
        root.removeAllChildren();
        addNodes(root, componentTree, coupledIds);
        // Notified before expandPaths, so the view already holds the new nodes when their paths
        // are expanded.
        nodeStructureChanged(root);
        expandPaths();
    }

    private void expandPaths() {
        for (Object expandableNode0 : expandableNodes) {
            CouplingNode expandableNode = (CouplingNode)expandableNode0;
            getTree().expandPath(new TreePath(expandableNode.getPath()));
        }
    }

    private void addNodes(DefaultMutableTreeNode parent, List componentTree, List coupledIds) {
        for (Object elem : componentTree) {
            if (elem instanceof FormComponent) {
                FormComponent component = (FormComponent)elem;
                if (!owner.isOwnComponent(component)) {
                    // Component ids come from the form environment and group ids from
                    // getInternalId, the same sources the node classes use in getNodeId.
                    boolean selected = coupledIds.contains(getFormEnvironment().getId(component));
                    FormComponentNode node = new FormComponentNode(this, component, selected);
                    parent.add(node);
                    // Must follow parent.add, since it reads the node's parent.
                    registerExpandableParent(node);
                }
            } else if (elem instanceof LayoutGroup) {
                LayoutGroupImpl layoutGroup = (LayoutGroupImpl)elem;
                boolean selected = coupledIds.contains(layoutGroup.getInternalId());
                LayoutGroupNode node = new LayoutGroupNode(this, layoutGroup, selected);
                parent.add(node);
                registerExpandableParent(node);
                // Children are added after the group node is attached, so a group stays listed
                // even if all its children are skipped.
                addNodes(node, layoutGroup.getChildren(), coupledIds);
            }
        }
    }

    private void registerExpandableParent(CouplingNode node) {
        // Top-level nodes have the plain root as parent and never register; a checked node inside
        // an unchecked group registers that group.
        if (node.getParent() instanceof CouplingNode) {
            CouplingNode parent = (CouplingNode)node.getParent();
            if (node.isSelected() && !parent.isSelected()) {
                expandableNodes.add(parent);
            }
        }
    }

    public FormEnvironment getFormEnvironment() {
        return owner.getFormComponent().getFormEnvironment();
    }

    public List getCoupledIds() {
        ArrayList result = new ArrayList();
        collectIds(result, (DefaultMutableTreeNode)root);
        return result;
    }

    private void collectIds(ArrayList ids, DefaultMutableTreeNode node) {
        for (Enumeration children = node.children(); children.hasMoreElements();) {
            CouplingNode child = (CouplingNode)children.nextElement();
            if (child.isSelected()) {
                ids.add(child.getNodeId());
            }
            // Recurses into every child, checked or not, giving pre-order flattening: a checked
            // group G holding a checked component C yields [G, C].
            collectIds(ids, child); // with flattening
        }

    }
}
