/*
 * A Runnable that re-enables every view of the frame's workspace.
 */
package com.install4j.gui;

class ProjectRefreshTask implements Runnable {

    final MainFrame frame;

    ProjectRefreshTask(MainFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.workspace.activateAllViews();
    }
}
