/*
 * Wraps the frame's doSaveProject for one file in a Callable, so the save result comes back from
 * call() as a Boolean.
 */
package com.install4j.gui;

import java.io.File;
import java.util.concurrent.Callable;

class FileCheckTask implements Callable {

    final MainFrame frame;
    final File file;

    FileCheckTask(MainFrame frame, File file) {
        this.frame = frame;
        this.file = file;
    }

    public Boolean checkFile() {
        return frame.doSaveProject(file);
    }

    public Object call() throws Exception {
        return checkFile();
    }
}
