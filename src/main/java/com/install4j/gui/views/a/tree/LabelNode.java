/*
 * Plain text folder node. getIcon returns null here, so the renderer uses the folder icons.
 */
package com.install4j.gui.views.a.tree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class LabelNode extends DefaultMutableTreeNode {
    public LabelNode(String userObject) {
        super(userObject);
    }

    public Icon getIcon() {
        return null;
    }

}
