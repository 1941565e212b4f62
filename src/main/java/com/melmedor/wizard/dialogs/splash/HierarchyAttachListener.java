/*
 * Attaches the label's drag and key listeners the first time its parent changes.
 */
package com.melmedor.wizard.dialogs.splash;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class HierarchyAttachListener implements HierarchyListener {

    final DraggableLabel label;

    HierarchyAttachListener(DraggableLabel label) {
        this.label=label;
    }
    /*
     * called when parent is set
     */
    public void hierarchyChanged(HierarchyEvent e) {
        // The attached flag stops a later reparenting from adding a second set of listeners.
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && !label.attached) {
            label.attachToParent();
        }
    }
}
