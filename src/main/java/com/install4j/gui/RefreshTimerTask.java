/*
 * A timer task that calls the frame's refreshOnChange on each run, on the timer's own thread.
 */
package com.install4j.gui;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final MainFrame frame;

    RefreshTimerTask(MainFrame frame) {
        super();
        this.frame = frame;
    }

    public void run() {
        frame.refreshOnChange();
    }
}
