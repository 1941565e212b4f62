/*
 * Moves the focused label with the arrow keys, kept inside its parent by the label's clampX and
 * clampY.
 */
package com.melmedor.wizard.dialogs.splash;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyMover extends KeyAdapter {

    final DraggableLabel label;

    ArrowKeyMover(DraggableLabel label) {
        this.label=label;
    }

    public void keyPressed(KeyEvent e) {
        // 1 + 9 gives a step of 10 pixels while Ctrl is held and 1 otherwise; other keys leave x
        // and y unchanged, and setLocation re-applies the same position.
        int modifier = 1 + ((e.getModifiers() & InputEvent.CTRL_MASK) == 0 ? 0 : 9);
        int x = label.getX(), y = label.getY();
        switch (e.getKeyCode()) {
            case KeyEvent.VK_RIGHT: x = label.clampX(x+modifier); break;
            case KeyEvent.VK_LEFT: x = label.clampX(x-modifier); break;
            case KeyEvent.VK_DOWN: y = label.clampY(y+modifier); break;
            case KeyEvent.VK_UP: y = label.clampY(y-modifier); break;
        }
        label.setLocation(x, y);
    }

}
