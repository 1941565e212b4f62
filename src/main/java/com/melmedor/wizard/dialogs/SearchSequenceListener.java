/*
 * Marks the wizard as modified whenever the search sequence panel fires a configModified change;
 * the event's old and new values are ignored.
 */
package com.melmedor.wizard.dialogs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SearchSequenceListener implements PropertyChangeListener {
    final SearchSequenceStep owner;

    SearchSequenceListener(SearchSequenceStep step) {
        owner = step;
    }

    public void propertyChange(PropertyChangeEvent event) {
        owner.getWizard().setModified(true);
    }
}
