package com.install4j.gui.views.installer.link;

import com.install4j.config.ProjectConfig2;
import com.install4j.gui.views.a.tree.ConfigTreeModel;

public class LinkTargetTree extends ConfigTreeModel {
    protected void applyProject(ProjectConfig2 project) {
        // Only the children of the installer section are added under the root.
        addItemNodes(getRootNode(), project.getInstallerSection().getApplications(), false);
    }

    @Override
    protected void populateChildren(Object obj) {
        // Expects a ProjectConfig2; any other object fails the cast.
        applyProject((ProjectConfig2) obj);
    }
}
