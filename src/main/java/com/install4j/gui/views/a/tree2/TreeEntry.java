/*
 * Value holder for one launcher or installer target: the file set it belongs to, its path split
 * into segments, and its file type.
 */
package com.install4j.gui.views.a.tree2;

import com.install4j.config.files.FileType;

class TreeEntry {
    /**
     * The file set name, compared with each top-level node's getFileSetName in addTargets.
     */
    private String label;
    /**
     * The last segment names the new node, and the earlier segments must already exist as
     * directories.
     */
    private String[] pathParts;
    private FileType type;

    TreeEntry(String label, String[] pathParts, FileType type) {
        this.label = label;
        this.pathParts = pathParts;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public FileType getType() {
        return type;
    }

    public String[] getPathParts() {
        return pathParts;
    }

}
