/*
 * Sets the owning dialog's changed flag whenever it receives a property change event, which
 * okPressed uses to notice edits to the entry.
 */
package com.install4j.gui.views.mergedprojects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DialogChangeListener implements PropertyChangeListener {
    final MergedProjectDialog dialog;

    DialogChangeListener(MergedProjectDialog dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        dialog.changed = true;
    }
}
