/*
 * Reacts to any property change from the file section by queuing an OptionsRefreshTask, so the
 * file-table refresh runs later on the event thread.
 */
package com.install4j.gui.views.files2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class OptionsChangeListener implements PropertyChangeListener {
    final OptionsStep options;

    OptionsChangeListener(OptionsStep options) {
        this.options = options;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Each event queues its own task, so several setters firing in one checkContent call can
        // queue several refreshes.
        SwingUtilities.invokeLater(new OptionsRefreshTask(this));
    }
}
