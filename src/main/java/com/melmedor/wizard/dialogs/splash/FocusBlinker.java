/*
 * Blinks the label's active border while the label has focus.
 */
package com.melmedor.wizard.dialogs.splash;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Timer;

class FocusBlinker implements FocusListener {

    final DraggableLabel label;

    FocusBlinker(DraggableLabel label) {
        this.label=label;
    }

    public void focusGained(FocusEvent e) {
        // A new Timer is created each time because a cancelled java.util.Timer cannot schedule
        // again; the task runs at once and then every 500 ms.
        label.blinkTimer =new Timer();
        label.blinkTimer.schedule(new BlinkTask(this), 0, 500);
        label.setBorder(label.activeBorder);
    }

    public void focusLost(FocusEvent e) {
        label.blinkTimer.cancel();
        label.setBorder(label.normalBorder);
    }
}
