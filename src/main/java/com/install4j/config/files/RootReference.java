/*
 * A Root that also keeps the ProjectConfig2 given at construction; the inherited equals ignores
 * that project.
 */
package com.install4j.config.files;

import com.app.splash.ConfigContext;
import com.install4j.config.ProjectConfig2;

public class RootReference extends Root {
    private ProjectConfig2 project;

    public RootReference(ConfigContext context, String name, ProjectConfig2 project) {
        super(context, name);
        this.project = project;
    }

    public ProjectConfig2 getProject() {
        return project;
    }
}
