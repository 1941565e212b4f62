/*
 * Supplies the cell editor for icon-settings properties: each create() call builds a new
 * IconEditorHost bound to the panel's host, which must be a ScreensAndActionsPanel or the cast
 * fails.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.gui.views.installer.icon.IconEditorHost;
import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ApplicationEditorFactory implements CellEditorFactory {
    final ApplicationEditorPanel panel;

    ApplicationEditorFactory(ApplicationEditorPanel panel) {
        this.panel = panel;
    }

    public CellEditor create() {
        return new IconEditorHost(((ScreensAndActionsPanel) panel.getHost()));
    }
}
