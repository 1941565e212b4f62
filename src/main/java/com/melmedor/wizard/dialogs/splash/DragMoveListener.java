/*
 * While a drag is active, moves the label after the mouse, keeping the grab offset and clamping to
 * the parent's bounds.
 */
package com.melmedor.wizard.dialogs.splash;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragMoveListener extends MouseMotionAdapter {

    final DraggableLabel label;

    DragMoveListener(DraggableLabel label) {
        this.label=label;
    }

    public void mouseDragged(MouseEvent e) {
        if (label.dragging) {
            // Mouse coordinates are in the parent's space, since this listener is registered on
            // the parent.
            int newX = e.getX()+label.dragOffsetX;
            int newY = e.getY()+label.dragOffsetY;
            newX = label.clampX(newX);
            newY = label.clampY(newY);
            label.setLocation(newX, newY);
        }
    }

}
