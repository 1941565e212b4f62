/*
 * Timer task that toggles the active border's highlight on each tick and repaints the label.
 */
package com.melmedor.wizard.dialogs.splash;

import java.util.TimerTask;

class BlinkTask extends TimerTask {

    final FocusBlinker blinker;

    BlinkTask(FocusBlinker blinker) {
        this.blinker=blinker;
    }

    public void run() {
        // Applies the current phase, then flips it for the next tick.
        blinker.label.activeBorder.setHighlighted(blinker.label.blinkOn);
        blinker.label.blinkOn = !blinker.label.blinkOn;
        blinker.label.repaint();
    }
}
