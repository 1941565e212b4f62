package com.welneria.editing.text.actions;

import com.welneria.editing.text.SyntaxEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * A named key-map action for all editors of one class: registered once with the input handler, it
 * runs the action that createAction returns for the editor the key was pressed in. Editors of
 * other classes are ignored.
 */
public abstract class EditorActionProvider implements ActionListener {
    private final Class editorClass;

    protected EditorActionProvider(Class editorClass) {
        this.editorClass = editorClass;
    }

    public Class getEditorClass() {
        return editorClass;
    }

    /**
     * The action of the given editor, or null if it has none.
     */
    protected abstract Action createAction(SyntaxEditor editor);

    public void actionPerformed(ActionEvent e) {
        SyntaxEditor editor = findEditor(e.getSource());
        if (editor == null) {
            return;
        }
        Action action = createAction(editor);
        if (action != null && action.isEnabled()) {
            action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
        }
    }

    private SyntaxEditor findEditor(Object source) {
        if (!(source instanceof Component)) {
            return null;
        }
        Component component = (Component)source;
        if (editorClass.isInstance(component)) {
            return (SyntaxEditor)component;
        }
        Component ancestor = SwingUtilities.getAncestorOfClass(editorClass, component);
        return ancestor instanceof SyntaxEditor ? (SyntaxEditor)ancestor : null;
    }
}
