/*
 * Moves the results step's exclude-suffix listener from the old project's file section to the new
 * one when a MoveEvent reports a change of project.
 */
package com.install4j.gui.views.files2;

import com.app.splash.MoveEvent;
import com.app.splash.Selectable;
import com.install4j.config.ProjectConfig2;

import java.beans.PropertyChangeListener;

class ResultsSelectionListener implements Selectable {
    final ResultsStep step;
    final PropertyChangeListener listener;

    ResultsSelectionListener(ResultsStep step, PropertyChangeListener listener) {
        this.step = step;
        this.listener = listener;
    }

    @Override
    public void stateChanged(MoveEvent me) {
        // Both the old and new values are treated as ProjectConfig2. The listener is moved only
        // when an old value is present. With no old value, nothing is registered here.
        if (me.getOldValue() != null) {
            ((ProjectConfig2) me.getOldValue()).getFileSection().removePropertyChangeListener("globalExcludeSuffixes", listener);
            ((ProjectConfig2) me.getNewValue()).getFileSection().addPropertyChangeListener("globalExcludeSuffixes", listener);
        }
    }
}
