/*
 * Defines the Swing action for adding a new predefined installer variable, with its label, tooltip
 * and the menu-shortcut plus Shift plus N keystroke; what happens when it fires is left to the
 * DelegatingAction it extends.
 */
package com.install4j.gui.views.variables.predefined;

import com.install4j.gui.views.a.c.actions.DelegatingAction;

class AddPredefinedVariableAction extends DelegatingAction {
    final InstallerVariablesPanel panel;

    /**
     * The first panel is kept in the field; the second is handed to the superclass.
     */
    public AddPredefinedVariableAction(InstallerVariablesPanel panel1, InstallerVariablesPanel installerVariablesPanel) {
        super(installerVariablesPanel);
        panel = panel1;
        putValue(NAME, "Add New Predefined Installer Variable");
        putValue(SHORT_DESCRIPTION, "Add a new pre-defined installer variable to the tree of installer variables");
        putValue(ACCELERATOR_KEY, InstallerVariablesPanel.ADD_ACCELERATOR);
    }
}
