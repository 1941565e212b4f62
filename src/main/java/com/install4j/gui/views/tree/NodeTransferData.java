/*
 * Serializable payload of a tree transfer: the transferred nodes and, separately, the nodes among
 * them or their descendants that were expanded.
 */
package com.install4j.gui.views.tree;

import java.io.Serializable;
import java.util.List;

public class NodeTransferData implements Serializable {

    private List nodes;
    private List expandedNodes;

    public NodeTransferData(List nodes, List expandedNodes) {
        this.nodes = nodes;
        this.expandedNodes = expandedNodes;
    }

    public List getNodes() {
        return nodes;
    }

    public List getExpandedNodes() {
        return expandedNodes;
    }
}
