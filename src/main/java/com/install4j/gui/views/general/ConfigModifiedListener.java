/*
 * Marks the view's owner as modified on any property change it receives; JavaVersionView registers
 * it for the search sequence editor's "configModified" events.
 */
package com.install4j.gui.views.general;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ConfigModifiedListener implements PropertyChangeListener {
    final JavaVersionView view;

    ConfigModifiedListener(JavaVersionView view) {
        this.view = view;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        view.getOwner().setModified(true);
    }
}
