package com.welneria.editing.java.actions;

import com.welneria.editing.java.JavaSourceEditor;
import com.welneria.editing.text.actions.EditorAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Scans the project's custom code classes again, so that completion and checking see classes
 * that were recompiled outside.
 */
public class RescanClassesAction extends EditorAction {

    public RescanClassesAction(JavaSourceEditor editor) {
        super(editor);
        putValue(Action.NAME, "Rescan custom code class files");
        putValue(Action.SHORT_DESCRIPTION, "Pick up custom code classes that were recompiled outside");
    }

    @Override
    protected String getActionKey() {
        return "Rescan Custom Code Class Files";
    }

    public void actionPerformed(ActionEvent e) {
        ((JavaSourceEditor)getEditor()).rescanClasses();
    }
}
