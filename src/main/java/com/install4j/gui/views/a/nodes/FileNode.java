/*
 * Item node for a single file entry, adding nothing to ItemNode.
 */
package com.install4j.gui.views.a.nodes;

import com.install4j.config.files.FileEntry;

public class FileNode extends ItemNode {
    public FileNode(FileEntry fileEntry) {
        super(fileEntry);
    }
}
