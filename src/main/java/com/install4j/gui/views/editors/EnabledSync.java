/*
 * Keeps a browse button's enabled state in step with the text field it listens to.
 */
package com.install4j.gui.views.editors;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

final class EnabledSync implements PropertyChangeListener {
    final JButton button;

    EnabledSync(JButton button) {
        this.button = button;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        // Either an "enabled" or an "editable" change on the field sets the button to the new
        // value. Other properties are ignored.
        if (name.equals("enabled") || name.equals("editable")) {
            button.setEnabled((Boolean) e.getNewValue());
        }
    }
}
