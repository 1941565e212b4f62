/*
 * Folder node for a directory outside the installation, labelled with its Root's location; editing
 * the label writes the new text back as the location, and applying the project configuration
 * forwards the context to the Root.
 */
package com.install4j.gui.views.a.nodes;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.files.Root;
import com.install4j.gui.views.tree.FolderNode;

public class ExternalDirNode extends FolderNode implements ConfigHolder {
    private Root config;

    public ExternalDirNode(Root config) {
        super(config.getLocation(false));
        this.config = config;
    }

    @Override
    public void setUserObject(Object userObject) {
        super.setUserObject(userObject);
        // The cast requires the edited user object to be a String; any other type throws
        // ClassCastException.
        config.setLocation((String) userObject);
    }

    @Override
    public Root getConfig() {
        return config;
    }

    @Override
    public void applyConfig(ProjectConfig2 projectConfig, boolean validate) {
        super.applyConfig(projectConfig, validate);
        config.setContext(projectConfig, validate);
    }
}
