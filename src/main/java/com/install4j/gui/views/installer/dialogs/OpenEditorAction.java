/*
 * Opens the owning combo box's dialog when the edit key stroke fires.
 */
package com.install4j.gui.views.installer.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenEditorAction extends AbstractAction {
    final MultilineTextComboBox owner;

    OpenEditorAction(MultilineTextComboBox owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.owner.showDialog(owner);
    }
}
