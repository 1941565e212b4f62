/*
 * Runs the dialog's onEdit when the Edit button fires; the base onEdit does nothing unless a
 * subclass overrides it.
 */
package com.install4j.gui.views.variables;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditVariableAction extends AbstractAction
{
    final VariableSelectionDialog dialog;

    EditVariableAction(VariableSelectionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onEdit();
    }
}
