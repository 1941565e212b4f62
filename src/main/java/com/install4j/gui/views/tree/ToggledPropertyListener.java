/*
 * Keeps the show-ids toggle button in step with the controller's flag whenever the action fires a
 * "toggled" property change; other properties are ignored.
 */
package com.install4j.gui.views.tree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ToggledPropertyListener implements PropertyChangeListener {
    final AbstractTreePanel panel;

    ToggledPropertyListener(AbstractTreePanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("toggled")) {
            panel.toggleButton.setSelected(panel.controller.getFlag());
        }
    }
}
