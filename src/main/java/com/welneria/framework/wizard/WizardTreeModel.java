/*
 * Holds a wizard's steps as a tree of WizardNode objects under an empty root and remembers the
 * current step. addStep looks up the parent with findNode and appends the new step as that
 * parent's last child. findNode and getSteps both walk the tree in preorder and skip the root and
 * description lines. setCurrentNode reports both the old and the new step as changed, so views
 * redraw the two of them.
 */
package com.welneria.framework.wizard;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

/**
 * The step index of a wizard: top-level steps with their sub-steps below an invisible root, and
 * the step that is shown at the moment.
 */
public class WizardTreeModel extends DefaultTreeModel {
    private WizardNode currentNode;

    public WizardTreeModel() {
        // The root has an empty name; the searches skip it by identity, not by name.
        super(new WizardNode("", ""));
    }

    public WizardNode getRootNode() {
        return (WizardNode) getRoot();
    }

    public WizardNode addStep(String parentName, String name, String displayName) {
        // A null parent name puts the step at the top level; an unknown name throws.
        WizardNode parent = parentName == null ? getRootNode() : findNode(parentName);
        if (parent == null) {
            throw new IllegalArgumentException("unknown step " + parentName);
        }
        WizardNode node = new WizardNode(name, displayName);
        insertNodeInto(node, parent, parent.getChildCount());
        return node;
    }

    public WizardNode findNode(String name) {
        Enumeration e = getRootNode().preorderEnumeration();
        while (e.hasMoreElements()) {
            WizardNode node = (WizardNode) e.nextElement();
            // name must not be null; with duplicate names, the first step in preorder wins.
            if (!node.isDescription() && node != getRoot() && name.equals(node.getName())) {
                return node;
            }
        }
        return null;
    }

    /**
     * All steps in their order: each step followed by its sub-steps.
     */
    public List<WizardNode> getSteps() {
        List<WizardNode> steps = new ArrayList<WizardNode>();
        Enumeration e = getRootNode().preorderEnumeration();
        while (e.hasMoreElements()) {
            WizardNode node = (WizardNode) e.nextElement();
            if (node != getRoot() && !node.isDescription()) {
                steps.add(node);
            }
        }
        return steps;
    }

    public WizardNode getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(WizardNode node) {
        WizardNode old = currentNode;
        currentNode = node;
        if (old != null) {
            nodeChanged(old);
        }
        if (node != null) {
            nodeChanged(node);
        }
    }
}
