/*
 * A timer task that puts the whole seconds elapsed since startTime into the frame's status bar.
 */
package com.install4j.gui;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final long startTime;
    final MainFrame frame;

    ProgressTimerTask(MainFrame frame, long startTime) {
        super();
        this.frame = frame;
        this.startTime = startTime;
    }

    public void run() {
        // This uses the scheduled time rather than the clock, and truncates; for example, a start
        // of 1000 ms and a scheduled time of 66500 ms give 65.
        int time = (int)((scheduledExecutionTime() - startTime) / 1000);
        frame.statusBar.setTime(time);
    }
}
