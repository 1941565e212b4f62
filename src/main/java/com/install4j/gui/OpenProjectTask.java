/*
 * A Runnable that opens a project by passing an OpenProjectCallable to ProgressRunner, with an
 * "Opening project ..." message and the frame as parent.
 */
package com.install4j.gui;

import com.welneria.framework.gui.ProgressRunner;

class OpenProjectTask implements Runnable {

    final MainFrame frame;
    final String projectPath;

    OpenProjectTask(MainFrame frame, String projectPath) {
        this.frame = frame;
        this.projectPath = projectPath;
    }

    public void run() {
        ProgressRunner.runWithProgress(new OpenProjectCallable(this), "Opening project ...", frame);
    }
}
