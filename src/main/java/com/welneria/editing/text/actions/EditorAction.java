package com.welneria.editing.text.actions;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.framework.gui.BaseAction;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Action of one editor. Its accelerator is the shortcut of its action key in the editor's key map.
 */
public abstract class EditorAction extends BaseAction {
    private final SyntaxEditor editor;

    protected EditorAction(SyntaxEditor editor) {
        this.editor = editor;
    }

    public SyntaxEditor getEditor() {
        return editor;
    }

    /**
     * The name under which the action is registered with the input handler and the key map; null
     * if it has no shortcut.
     */
    protected String getActionKey() {
        return null;
    }

    @Override
    public Object getValue(String key) {
        Object value = super.getValue(key);
        if (value == null && Action.ACCELERATOR_KEY.equals(key)) {
            // looked up on demand, because subclasses know their key only after construction
            String actionKey = getActionKey();
            if (actionKey != null) {
                KeyStroke keyStroke = editor.getShortcut(actionKey);
                if (keyStroke != null) {
                    super.putValue(Action.ACCELERATOR_KEY, keyStroke);
                    return keyStroke;
                }
            }
        }
        return value;
    }
}
