/*
 * Input-handler provider for MessageEditor: it casts the editor to MessageEditor and returns the
 * OverrideMessageAction held by its MessageOverridePanel, so a key binding reuses the instance
 * already in the menu.
 */
package com.install4j.gui.views.installer.message;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editing.text.actions.EditorActionProvider;

import javax.swing.Action;

final class OverrideAction extends EditorActionProvider {

    OverrideAction(Class editorClass) {
        super(editorClass);
    }

    protected Action getAction(MessageEditor editor) {
        return ((MessageOverridePanel) editor.getActionSet()).getAction();
    }

    @Override
    protected Action createAction(SyntaxEditor handler) {
        return getAction((MessageEditor) handler);
    }
}
