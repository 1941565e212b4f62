/*
 * Editor action that, when triggered, hands off to JavaEditor.insertFromCodeGallery. The
 * constructor sets its menu name, tooltip, two-line toolbar label and button group, and
 * getActionKey supplies its key from EditorShortcutSchema.
 */
package com.install4j.gui.views.installer.insertactions;

import com.welneria.editing.text.actions.EditorAction;
import com.install4j.config.environment.EditorShortcutSchema;
import com.install4j.gui.views.installer.javaeditor.JavaEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Lets the user choose a snippet from the code gallery and inserts it at the caret.
 */
public class InsertFromCodeGalleryAction extends EditorAction {

    public InsertFromCodeGalleryAction(JavaEditor editor) {
        super(editor);
        putValue(Action.NAME, "Insert From Code Gallery");
        putValue(Action.SHORT_DESCRIPTION, "Insert a code snippet from the code gallery");
        putValue("toolbarText", new String[]{"Code", "Gallery"});
        putValue("buttonGroupTag", "editor");
    }

    @Override
    protected String getActionKey() {
        return EditorShortcutSchema.CODE_GALLERY_ACTION;
    }

    /**
     * The cast relies on the constructor accepting only a JavaEditor.
     */
    public void actionPerformed(ActionEvent e) {
        ((JavaEditor) getEditor()).insertFromCodeGallery();
    }
}
