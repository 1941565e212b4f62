/*
 * Node that wraps an InstallEntry, starts with an empty label, and after its own applyConfig hands
 * the project configuration and validate flag on to the entry.
 */
package com.install4j.gui.views.a.nodes;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.files.InstallEntry;
import com.install4j.gui.views.tree.AbstractFolderNode;

public class ItemNode extends AbstractFolderNode {
    private InstallEntry config;

    public ItemNode(InstallEntry config) {
        super("");
        this.config = config;
    }

    public InstallEntry getConfig() {
        return config;
    }

    @Override
    public void applyConfig(ProjectConfig2 projectConfig, boolean validate) {
        super.applyConfig(projectConfig, validate);
        config.setContext(projectConfig, validate);
    }
}
