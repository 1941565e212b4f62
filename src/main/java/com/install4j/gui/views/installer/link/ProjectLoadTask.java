/*
 * A Callable that resolves the dialog's selected merged project into its ProjectConfig2 through
 * the base project. It reads the dialog's selectedProject when called, not when constructed.
 */
package com.install4j.gui.views.installer.link;

import com.install4j.config.ProjectConfig2;

import java.util.concurrent.Callable;

class ProjectLoadTask implements Callable
{
    final ProjectConfig2 projectConfig;
    final LinkTargetDialog owner;

    ProjectLoadTask(LinkTargetDialog dialog, ProjectConfig2 projectConfig)
    {
        owner = dialog;
        this.projectConfig = projectConfig;
    }

    public ProjectConfig2 load() throws Exception {
        // This reads the field at call time, so selectFor must set it before the dialog is shown.
        return projectConfig.getProjectFor(owner.selectedProject);
    }

    @Override
    public Object call() throws Exception {
        return load();
    }
}
