/*
 * Folder node for a ComponentFolder. Changing the node's user object renames the folder to that
 * object's toString text, and applyConfig passes the project configuration and deep-copy flag to
 * the folder after the superclass has handled them.
 */
package com.install4j.gui.views.a.config;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.components.ComponentFolder;
import com.install4j.gui.views.tree.FolderNode;

public class ConfigNode extends FolderNode {
    private ComponentFolder config;
    
    public ConfigNode(ComponentFolder config) {
        super(config.getName(false));
        this.config = config;
    }

    @Override
    public void setUserObject(Object userObject) {
        super.setUserObject(userObject);
        config.setName(userObject.toString());
    }

    public ComponentFolder getConfig() {
        return config;
    }

    @Override
    public void applyConfig(ProjectConfig2 configData, boolean deepCopy) {
        super.applyConfig(configData, deepCopy);
        config.setContext(configData, deepCopy);
    }
}
