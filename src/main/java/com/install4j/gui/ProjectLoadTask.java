/*
 * Installs a loaded project in the frame, updates the title and disables saving. It re-enables all
 * views when ensureSaveLocation returns false, and finally calls finishProjectLoad.
 */
package com.install4j.gui;

import com.install4j.config.ProjectConfig2;

class ProjectLoadTask implements Runnable {

    final MainFrame frame;
    final ProjectConfig2 project;

    ProjectLoadTask(MainFrame frame, ProjectConfig2 project) {
        this.frame = frame;
        this.project = project;
    }

    public void run() {
        frame.setProjectConfig(project);
        frame.updateTitle();
        frame.saveProjectAction.setEnabled(false);
        if (!frame.ensureSaveLocation()) {
            frame.getWorkspace().activateAllViews();
        }
        frame.finishProjectLoad(project);
    }

}
