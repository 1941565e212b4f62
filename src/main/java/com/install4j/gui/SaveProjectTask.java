/*
 * Saves the frame's project with silentMode switched on, and posts status messages only while the
 * build menu action is enabled.
 */
package com.install4j.gui;

class SaveProjectTask implements Runnable {

    final MainFrame frame;

    SaveProjectTask(MainFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.silentMode = true;
        try {
            if (frame.buildMenuAction.isEnabled())
                frame.statusBar.setMessage("Saving project ...");
            frame.saveProject(false);
            if (frame.buildMenuAction.isEnabled())
                frame.statusBar.setMessage("Project saved.");
        } finally {
            frame.silentMode = false;
        }
    }
}
