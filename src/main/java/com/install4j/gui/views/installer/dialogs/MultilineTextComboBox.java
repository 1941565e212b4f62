/*
 * Combo box used by AbstractDialogCellEditor. It has no popup: the button and the edit key stroke
 * both call owner.showDialog. Its editor component shows either the full text or a one-line
 * summary, depending on whether the owner is editable, and lastText holds the full value for the
 * summary case.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.KeyBindings;
import com.jidesoft.combobox.MultilineStringComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.grid.ContextSensitiveCellEditor;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

class MultilineTextComboBox extends MultilineStringComboBox {
    String lastText;
    final AbstractDialogCellEditor owner;

    MultilineTextComboBox(AbstractDialogCellEditor owner) {
        this.owner = owner;
        // The tooltip includes the shortcut text of whichever key stroke applies, Alt+E or Space.
        _popupButton.setToolTipText("Edit" + KeyBindings.getShortcutText(getEditKeyStroke()));
        ((JComponent)_editor).setBorder(ContextSensitiveCellEditor.DEFAULT_CELL_EDITOR_BORDER);
    }

    protected void showPopupPanel() {
        owner.showDialog(this);
    }

    public PopupPanel createPopupComponent() {
        // There is no drop-down panel, because showPopupPanel opens the dialog instead.
        return null;
    }

    public EditorComponent createEditorComponent() {
        EditorComponent editorComponent = new MultilineTextComboEditorComponent(this, String.class);
        editorComponent.setBorder(AbstractDialogCellEditor.emptyBorder);
        JComponent component = (JComponent)editorComponent.getEditorComponent();
        // A fresh key object cannot clash with existing bindings in the action map.
        Object key = new Object();
        component.getInputMap(JComponent.WHEN_FOCUSED).put(getEditKeyStroke(), key);
        component.getActionMap().put(key, new OpenEditorAction(this));
        return editorComponent;
    }

    /**
     * Same rule as MultilineTextCellRenderer.summarize: a single line is returned unchanged,
     * otherwise the first non-blank line plus [...], and empty text when every line is blank.
     */
    final String formatText(String string) {
        String[] lines = string.split("\n");
        if (lines.length == 1) {
            return lines[0];
        }
        else {
            for (String line : lines) {
                if (line.trim().length() > 0) {
                    return line + " [...]";
                }
            }
        }
        return "";
    }

    private KeyStroke getEditKeyStroke() {
        // Editable cells need Space as typed input, so they use Alt+E.
        return owner.editable ? AbstractDialogCellEditor.altEKeyStroke : AbstractDialogCellEditor.spaceKeyStroke;
    }


}
