/*
 * Directory node with the fixed label "Installation directory" and the inherited default
 * permissions.
 */
package com.install4j.gui.views.a.nodes;

public class InstallDirNode extends DirectoryNode {
    public InstallDirNode() {
        super("Installation directory");
    }
}
