/*
 * Loads a tab's content when the tabbed pane's selection changes: selecting the variables panel
 * calls loadVariables, and selecting the launcher panel refreshes its launcher list. The selected
 * component is compared by identity with the editor panel's fields, so any other tab is ignored.
 */
package com.install4j.gui.views.installer.application;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
    final JTabbedPane tabbedPane;
    final ApplicationEditorPanel panel;

    TabChangeListener(ApplicationEditorPanel panel, JTabbedPane tabbedPane) {
        this.panel = panel;
        this.tabbedPane = tabbedPane;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Component selectedComponent = tabbedPane.getSelectedComponent();
        if (selectedComponent == panel.variablesPanel) {
            panel.variablesPanel.loadVariables();
        } else if (selectedComponent == panel.launcherPanel) {
            panel.launcherPanel.refreshLauncherList();
        }
    }
}
