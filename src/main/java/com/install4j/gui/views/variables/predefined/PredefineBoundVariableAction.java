/*
 * A tree action labelled "Predefine Already Bound Installer Variable" on the menu-shortcut plus
 * Shift plus B keystroke; firing it runs the panel's predefineBoundVariable flow.
 */
package com.install4j.gui.views.variables.predefined;

import com.install4j.gui.views.a.c.actions.TreeAction;

import java.awt.event.ActionEvent;

class PredefineBoundVariableAction extends TreeAction {
    final InstallerVariablesPanel panel;

    public PredefineBoundVariableAction(InstallerVariablesPanel panel1, InstallerVariablesPanel installerVariablePanel) {
        super(installerVariablePanel);
        panel = panel1;
        putValue(NAME, "Predefine Already Bound Installer Variable");
        putValue(SHORT_DESCRIPTION, "Predefine an already bound installer variable");
        putValue(ACCELERATOR_KEY, InstallerVariablesPanel.PREDEFINE_ACCELERATOR);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Uses the stored panel, the first constructor argument; the second goes to TreeAction.
        panel.predefineBoundVariable();
    }
}
