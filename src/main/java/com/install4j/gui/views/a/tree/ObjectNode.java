/*
 * Tree node holding one configuration object as its user object; getObject casts it back to
 * ConfigBase.
 */
package com.install4j.gui.views.a.tree;

import com.app.splash.ConfigBase;

import javax.swing.tree.DefaultMutableTreeNode;

public class ObjectNode extends DefaultMutableTreeNode {

    public ObjectNode(ConfigBase userObject) {
        super(userObject);
    }

    public ConfigBase getObject() {
        return (ConfigBase) getUserObject();
    }

}
