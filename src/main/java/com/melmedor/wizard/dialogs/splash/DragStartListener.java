/*
 * Starts a drag on a left-button press over the label and ends it on release, switching the cursor
 * between move and hand.
 */
package com.melmedor.wizard.dialogs.splash;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// mouse handlers that are added when parent is set on attach

class DragStartListener extends MouseAdapter {

    final DraggableLabel label;

    DragStartListener(DraggableLabel label) {
        this.label=label;
    }

    public void mousePressed(MouseEvent e) {
        // Events come from the parent, so the press point is checked against the component at that
        // point, which ignores presses elsewhere in the parent.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && label.getParent().getComponentAt(e.getPoint())==label) {
            if (!label.hasFocus()) {
                label.requestFocus();
            }
            if (!label.dragging) {
                label.dragging = true;
                // The offset is the label position minus the press point: a label at (50,20)
                // pressed at (58,30) gives (-8,-10), which DragMoveListener adds to later mouse
                // points.
                label.dragOffsetX = label.getX()-e.getX();
                label.dragOffsetY = label.getY()-e.getY();
                label.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (label.dragging) {
            label.dragging=false;
            label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

}
