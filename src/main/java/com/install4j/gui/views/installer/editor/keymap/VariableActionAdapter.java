/*
 * Bridges the editor's static input-handler registration to the per-editor insert actions. One
 * adapter exists per variable kind. When asked, it reads the matching action from the editor's
 * KeyMapHolder action set.
 */
package com.install4j.gui.views.installer.editor.keymap;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editing.text.actions.EditorActionProvider;
import com.install4j.config.variable.VariableKind;

import javax.swing.Action;

final class VariableActionAdapter extends EditorActionProvider {
    final VariableKind variable;

    VariableActionAdapter(Class c, VariableKind variable) {
        super(c);
        this.variable = variable;
    }

    @Override
	protected Action createAction(SyntaxEditor component) {
        return (Action) ((KeyMapHolder) component.getActionSet()).getKeyMapActions().getActionGroup().getActionsByType().get(variable);
    }
}
