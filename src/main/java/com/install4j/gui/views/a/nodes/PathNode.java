/*
 * Item node for a directory entry; FileTree reads its DirEntry back through getConfig.
 */
package com.install4j.gui.views.a.nodes;

import com.install4j.config.files.DirEntry;

public class PathNode extends ItemNode {

    public PathNode(DirEntry dirEntry) {
        super(dirEntry);
    }
}
