package com.install4j.gui.views.installer.editor.keymap;

import com.welneria.editor.code.EditorComponent;
import com.welneria.editor.code.actions.DelegatingAction;
import com.install4j.config.variable.VariableKind;

import javax.swing.Action;

/**
 * Registered once per variable kind, not per editor. It delegates to the action of whichever
 * editor component is active.
 */
final class VariableActionAdapter extends DelegatingAction {
    final VariableKind variable;

    VariableActionAdapter(Class c, VariableKind variable) {
        super(c);
        this.variable = variable;
    }

    @Override
	protected Action getDelegate(EditorComponent component) {
        return (Action) ((KeyMapHolder) component.getEditorPanel()).getKeyMapActions().getActionGroup().getActionsByType().get(variable);
    }
}
