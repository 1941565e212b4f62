/*
 * Extends the editor's action set with two Java actions: checking the code through the editor's
 * checkCode, and opening the editor's settings dialog. The static block registers a provider under
 * the Check Code name of the shortcut schema. That provider hands out the check action of the Java
 * editor concerned, so the schema's key stroke for that name reaches this action. Both actions
 * also go to a Code submenu of the editor's popup menu.
 */
package com.welneria.editing.java;

import com.welneria.common.editor.ShortcutSchemaProvider;
import com.welneria.editing.text.EditorActionSet;
import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editing.text.actions.EditorAction;
import com.welneria.editing.text.actions.EditorActionProvider;
import com.welneria.framework.gui.actions.ActionContainer;
import com.welneria.framework.gui.commands.MenuBuilder;
import com.jidesoft.editor.action.InputHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The actions of a Java editor: besides the edit actions, checking the code and the editor
 * settings, which go to the editor's code menu.
 */
public class JavaEditorActionSet extends EditorActionSet {
    static {
        InputHandler.addAction(ShortcutSchemaProvider.CHECK_CODE_ACTION, new EditorActionProvider(JavaSourceEditor.class) {
            @Override
            protected Action createAction(SyntaxEditor editor) {
                // The cast holds because JavaSourceEditor creates its action set as a
                // JavaEditorActionSet.
                return ((JavaEditorActionSet)editor.getActionSet()).getCheckCodeAction();
            }
        });
    }

    private final EditorAction checkCodeAction;
    private final EditorAction settingsAction;

    public JavaEditorActionSet(JavaSourceEditor editor) {
        super(editor);
        checkCodeAction = new EditorAction(editor) {
            {
                putValue(Action.NAME, "Check code");
                putValue(Action.SHORT_DESCRIPTION, "Compile the code and show its errors");
            }

            // The key matches the name in ShortcutSchemaProvider, which links this action to the
            // shortcut configured for it.
            @Override
            protected String getActionKey() {
                return ShortcutSchemaProvider.CHECK_CODE_ACTION;
            }

            public void actionPerformed(ActionEvent e) {
                ((JavaSourceEditor)getEditor()).checkCode();
            }
        };
        settingsAction = new EditorAction(editor) {
            {
                putValue(Action.NAME, "Java editor settings ...");
            }

            public void actionPerformed(ActionEvent e) {
                ((JavaSourceEditor)getEditor()).showSettingsDialog();
            }
        };
    }

    public JavaSourceEditor getJavaEditor() {
        return (JavaSourceEditor)getEditor();
    }

    public Action getCheckCodeAction() {
        return checkCodeAction;
    }

    public Action getSettingsAction() {
        return settingsAction;
    }

    /**
     * Adds the actions of the editor's code menu.
     */
    public void addCodeMenuActions(ActionContainer target) {
        // Check code goes in the standard group and the settings in the secondary one.
        target.addAction(checkCodeAction, ActionContainer.STANDARD);
        target.addAction(settingsAction, ActionContainer.SECONDARY);
    }

    @Override
    protected void fillPopupMenu(MenuBuilder menuBuilder) {
        super.fillPopupMenu(menuBuilder);
        MenuBuilder codeMenu = new MenuBuilder();
        addCodeMenuActions(codeMenu);
        // The Code submenu follows the inherited popup items, set off from them by a separator in
        // the toggle group.
        menuBuilder.addSeparator(ActionContainer.TOGGLE);
        menuBuilder.addMenu(codeMenu.createMenu("Code"), ActionContainer.TOGGLE);
    }
}
