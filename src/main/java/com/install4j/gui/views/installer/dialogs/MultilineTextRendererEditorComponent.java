/*
 * Renderer editor component that shows the summarized text and returns the full original kept in
 * the renderer's lastText, so reading it back yields the real value.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.combobox.AbstractComboBox;

class MultilineTextRendererEditorComponent extends AbstractComboBox.DefaultTextFieldEditorComponent {
    final MultilineTextCellRenderer owner;

    MultilineTextRendererEditorComponent(MultilineTextCellRenderer owner, Class type) {
        super(owner, type);
        this.owner = owner;
    }

    public void setText(String s) {
        super.setText(owner.summarize(s));
        owner.lastText = s;
    }

    public String getText() {
        return owner.lastText;
    }
}
