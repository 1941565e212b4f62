/*
 * Installation-directory node bound to a Root configuration, which receives the project context
 * whenever the node does.
 */
package com.install4j.gui.views.a.nodes;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.files.Root;

public class ExternalSetNode extends InstallDirNode implements ConfigHolder {
    private Root config;

    public ExternalSetNode(Root config) {
        // The label comes from InstallDirNode's no-argument constructor, not from the Root.
        this.config = config;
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
