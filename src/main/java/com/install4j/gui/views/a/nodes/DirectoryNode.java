/*
 * Folder node that carries a permission string, "755" unless set otherwise.
 */
package com.install4j.gui.views.a.nodes;

import com.install4j.gui.views.tree.FolderNode;

import java.io.File;

public class DirectoryNode extends FolderNode {
    private String permissions = "755";

    public DirectoryNode(String name) {
        super(name);
    }

    public String getPermissionsPath() {
        // The path is joined with the platform separator, so the result uses backslashes on
        // Windows and slashes on Unix.
        return joinPath(3, File.separatorChar);
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }
}
