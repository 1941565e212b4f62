/*
 * Tree folder node that wraps a Component2 and keeps its label and the component's name in step.
 * Every rename, whether through setName or by setting the user object directly, goes through
 * setUserObject, which stores the text in the node and writes it into the component. applyConfig
 * passes the project configuration and deep-copy flag to the component once the superclass has
 * applied them.
 */
package com.install4j.gui.views.a.config;

import com.install4j.config.CustomIdConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.components.Component2;
import com.install4j.gui.views.tree.AbstractFolderNode;
import com.install4j.gui.views.tree.ConfigProvider;
import com.install4j.gui.views.tree.Renameable;

public class ConfigEntryNode extends AbstractFolderNode implements ConfigProvider, Renameable {
    private Component2 config;

    public ConfigEntryNode(Component2 config) {
        super(config.getName(false));
        this.config = config;
    }

    @Override
    public void setUserObject(Object userObject) {
        super.setUserObject(userObject);
        config.setName(userObject.toString());
    }

    @Override
    public String getName() {
        return config.getName(false);
    }

    @Override
    public void setName(String name) {
        setUserObject(name);
    }

    public Component2 getComponent() {
        return config;
    }

    @Override
    public void applyConfig(ProjectConfig2 configData, boolean deepCopy) {
        super.applyConfig(configData, deepCopy);
        config.setContext(configData, deepCopy);
    }

    /**
     * Returns the same Component2 as getComponent, typed as CustomIdConfig for ConfigProvider.
     */
    @Override
    public CustomIdConfig getConfig() {
        return getComponent();
    }
}
