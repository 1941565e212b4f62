/*
 * Immutable result of resolving a drop or paste: the target parent node, the child index (-1
 * appends) and the COPY or MOVE action.
 */
package com.install4j.gui.views.tree;

class DropTargetInfo {

    private ConfigTreeNode node;
    private int index;
    private int action;

    public DropTargetInfo(ConfigTreeNode node, int index, int action) {
        this.node = node;
        this.index = index;
        this.action = action;
    }

    public ConfigTreeNode getNode() {
        return node;
    }

    public int getIndex() {
        return index;
    }

    public int getAction() {
        return action;
    }
}
