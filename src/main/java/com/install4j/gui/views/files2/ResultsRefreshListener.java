/*
 * Reloads the results tree in full whenever the property it is registered for changes, which
 * ResultsStep sets to the global exclude suffixes.
 */
package com.install4j.gui.views.files2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ResultsRefreshListener implements PropertyChangeListener {
    final ResultsStep step;

    ResultsRefreshListener(ResultsStep step) {
        this.step = step;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's contents are ignored, and every notification causes a full reload.
        step.resultsTree.reloadTree();
    }
}
