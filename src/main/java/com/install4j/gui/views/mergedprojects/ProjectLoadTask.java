/*
 * Work item that checkMergedProjects runs under a progress display: it asks the main project
 * configuration for each selected merged project before the file-set comparison starts. It returns
 * null, and its only effect is the getProjectFor calls.
 */
package com.install4j.gui.views.mergedprojects;

import com.install4j.config.ProjectConfig2;
import com.install4j.config.settings.MergeProject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

class ProjectLoadTask implements Callable {
    final List projects;
    final MergedProjectsPanel owner;

    ProjectLoadTask(MergedProjectsPanel owner, List projects) {
        this.owner = owner;
        this.projects = projects;
    }

    public Object call() {
        // load every merged project, failures are ignored here
        ProjectConfig2 projectConfig = owner.installerFrame.getOwner().getProjectConfig();
        for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
            MergeProject mergeProject = (MergeProject) iterator.next();
            try {
                projectConfig.getProjectFor(mergeProject);
            } catch (Exception e) {}
        }

        return null;
    }
}
