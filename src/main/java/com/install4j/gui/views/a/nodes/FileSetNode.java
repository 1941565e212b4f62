/*
 * Abstract folder node for a file set; subclasses supply the id used to match it.
 */
package com.install4j.gui.views.a.nodes;

import com.install4j.gui.views.tree.FolderNode;

public abstract class FileSetNode extends FolderNode {
    protected FileSetNode(String name) {
        super(name);
    }

    public abstract String getFileSetId();
}
