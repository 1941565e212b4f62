/*
 * Editor action that, when triggered, hands off to JavaEditor.insertConfigId. The constructor sets
 * its menu name, tooltip, two-line toolbar label and button group, and getActionKey supplies its
 * key from EditorShortcutSchema.
 */
package com.install4j.gui.views.installer.editor.javaeditor.insertactions;

import com.welneria.editing.text.actions.EditorAction;
import com.install4j.config.environment.EditorShortcutSchema;
import com.install4j.gui.views.installer.javaeditor.JavaEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Lets the user choose a configuration component and inserts its ID as a Java string at the caret.
 */
public class InsertIdAction extends EditorAction {

    public InsertIdAction(JavaEditor editor) {
        super(editor);
        putValue(Action.NAME, "Insert ID Of Configuration Component");
        putValue(Action.SHORT_DESCRIPTION, "Insert the ID of a screen, action or form component as a string");
        putValue("toolbarText", new String[]{"Insert", "ID"});
        putValue("buttonGroupTag", "editor");
    }

    @Override
    protected String getActionKey() {
        return EditorShortcutSchema.CONFIG_COMPONENT_ID_ACTION;
    }

    /**
     * The cast relies on the constructor accepting only a JavaEditor.
     */
    public void actionPerformed(ActionEvent e) {
        ((JavaEditor) getEditor()).insertConfigId();
    }
}
