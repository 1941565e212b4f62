/*
 * Exposes a Project as a ContextProvider by returning that same project from getContext.
 */
package com.torsara.config;

import com.app.splash.ConfigContext;
import com.app.splash.ContextProvider;
import com.app.splash.Project;

class ContextAdapter implements ContextProvider {
    final Project project;

    ContextAdapter(Project project) {
        this.project = project;
    }

    @Override
    public ConfigContext getContext() {
        return project;
    }
}
