/*
 * Sends focus from the decorated wrapper on to the editor's inner text field.
 */
package com.install4j.gui.views.installer.dialogs;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextFieldFocusAdapter extends FocusAdapter {
    final InstallerTextFieldCellEditor owner;

    TextFieldFocusAdapter(InstallerTextFieldCellEditor owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        owner.getEditorTextField().requestFocus();
    }
}
