/*
 * Loads the project file at the task's path into the task's frame, and returns loadConfigFile's
 * Boolean result from call().
 */
package com.install4j.gui;

import java.util.concurrent.Callable;

class OpenProjectCallable implements Callable {

    final OpenProjectTask task;

    OpenProjectCallable(OpenProjectTask task) {
        this.task = task;
    }

    public Boolean openProject() {
        return task.frame.loadConfigFile(task.projectPath);
    }

    public Object call() throws Exception {
        return openProject();
    }
}
