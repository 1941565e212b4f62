/*
 * An editor action that lets the user pick a variable of one kind and inserts its placeholder in
 * place of the current selection. The action opens a chooser from the factory over the editor's
 * window. It asks the editor, which must be a VariableResolver, for the text, then replaces the
 * selection and places the caret after the inserted text.
 */
package com.install4j.gui.views.installer.editor.keymap.actions;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editing.text.actions.EditorAction;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.views.variables.VariableChooserFactory;
import com.install4j.gui.views.installer.editor.keymap.VariableResolver;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class InsertVariableAction extends EditorAction {
    private VariableKind variable;
    private VariableChooserFactory view;

    public InsertVariableAction(SyntaxEditor component, VariableKind variable, VariableChooserFactory view) {
        super(component);
        this.variable = variable;
        this.view = view;
        // The label is built from the kind's singular name with each word capitalized. The icon
        // also comes from the kind.
        putValue(Action.NAME, "Insert " + HtmlUtils.capitalizeWords(variable.getSingularName()));
        putValue(Action.SMALL_ICON, variable.getIcon());
    }

    public void actionPerformed(ActionEvent e) {
        // The chooser dialog is parented to the window that contains the editor. The result is
        // null if the editor is not inside a window.
        Window parent = (Window) SwingUtilities.getAncestorOfClass(Window.class, getEditor());
        VariableDescriptor vd = view.createDialog(parent, variable).selectVariable(false);
        // A null descriptor leaves the document and caret untouched.
        if (vd != null) {
            SyntaxEditor editor = getEditor();
            // Captured before replaceSelection, because the replacement moves the selection and
            // caret.
            int endPos = editor.hasSelection() ? editor.getSelectionEnd() : editor.getCaretPosition();
            String selectedText = editor.getSelectedText();
            int oldLength = selectedText == null ? 0 : selectedText.length();
            // Requires the editor to implement VariableResolver, as KeyMapDialog does; any other
            // editor fails here with ClassCastException.
            String replacement = ((VariableResolver) getEditor()).resolveVariable(variable, vd);
            editor.replaceSelection(replacement);
            // The caret lands just after the inserted text. Example: with text selected from 10 to
            // 14, endPos is 14 and oldLength is 4, so a 7-character replacement puts the caret at
            // 14 + 7 - 4 = 17, which is 10 + 7. With no selection at caret 5, the caret moves to
            // 12.
            editor.setCaretPosition(endPos + replacement.length() - oldLength);
            editor.requestFocus();
        }
    }

    @Override
    protected String getActionKey() {
        return variable.getInsertTitle();
    }
}
