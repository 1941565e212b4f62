/*
 * Forwards every change event from the dependency tree to DependenciesPanel.saveDependencies, so
 * each check or uncheck rewrites the selected component's dependency list.
 */
package com.install4j.gui.views.component.options;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DependenciesChangeListener implements ChangeListener {
    final DependenciesPanel panel;

    DependenciesChangeListener(DependenciesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.panel.saveDependencies();
    }
}
