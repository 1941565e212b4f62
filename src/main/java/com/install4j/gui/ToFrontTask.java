/*
 * A Runnable that brings the main frame to the front.
 */
package com.install4j.gui;

class ToFrontTask implements Runnable {

    final MainFrame frame;

    ToFrontTask(MainFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.toFront();
    }
}
