/*
 * Text editor inside MultilineTextComboBox. In editable cells it passes the text through
 * unchanged. In non-editable cells it shows the summary and returns the full text from the owner's
 * lastText, so the summary is never mistaken for the value.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.combobox.AbstractComboBox;

class MultilineTextComboEditorComponent extends AbstractComboBox.DefaultTextFieldEditorComponent {
    final MultilineTextComboBox owner;

    MultilineTextComboEditorComponent(MultilineTextComboBox owner, Class type) {
        super(owner, type);
        this.owner = owner;
    }

    public void setText(String s) {
        if (owner.owner.editable) {
            super.setText(s);
        } else {
            super.setText(owner.formatText(s));
            owner.lastText = s;
        }
    }

    public String getText() {
        if (owner.owner.editable) {
            return super.getText();
        } else {
            return owner.lastText;
        }
    }
}
