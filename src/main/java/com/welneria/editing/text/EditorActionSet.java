/*
 * Builds and owns the standard edit actions of one SyntaxEditor and offers them to its menus,
 * popup menu and tool bar. A static block registers each action name with the input handler by its
 * position in the editActions list, so a shortcut finds the action of the editor it fires in. Undo
 * and redo drive the editor's UndoManager and then refresh their own enabled state through
 * updateActions, which the editor also calls as edits arrive. Subclasses extend the menus and tool
 * bar and may name a help topic for the key map dialog.
 */
package com.welneria.editing.text;

import com.welneria.common.editor.ShortcutSchemaProvider;
import com.welneria.editing.text.actions.EditorAction;
import com.welneria.editing.text.actions.EditorActionProvider;
import com.welneria.framework.gui.actions.ActionContainer;
import com.welneria.framework.gui.commands.MenuBuilder;
import com.jidesoft.editor.action.InputHandler;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * The actions of one editor: undo, redo and the clipboard actions here; subclasses add their own
 * to the menus and tool bars of the editor's window.
 */
public class EditorActionSet {
    static {
        // Each index must match the position at which the constructor adds the action to
        // editActions: undo 0, redo 1, cut 2, copy 3, paste 4, select all 5. Reordering those adds
        // without changing these indexes binds shortcuts to the wrong action.
        register(ShortcutSchemaProvider.UNDO_ACTION, 0);
        register(ShortcutSchemaProvider.REDO_ACTION, 1);
        register(ShortcutSchemaProvider.CUT_ACTION, 2);
        register(ShortcutSchemaProvider.COPY_ACTION, 3);
        register(ShortcutSchemaProvider.PASTE_ACTION, 4);
        register(ShortcutSchemaProvider.SELECT_ALL_ACTION, 5);
    }

    private static void register(String name, final int index) {
        InputHandler.addAction(name, new EditorActionProvider(SyntaxEditor.class) {
            @Override
            protected Action createAction(SyntaxEditor editor) {
                // Returns null while the editor's initialize has not yet stored its action set;
                // otherwise, for example, index 3 yields that editor's Copy action.
                return editor.getActionSet() == null ? null : (Action)editor.getActionSet().editActions.get(index);
            }
        });
    }

    private final SyntaxEditor editor;
    private final List<EditorAction> editActions = new ArrayList<EditorAction>();
    private final EditorAction undoAction;
    private final EditorAction redoAction;
    /**
     * Kept outside editActions, so it has no index in the registration above and no key-map key.
     */
    private final EditorAction keyMapAction;

    public EditorActionSet(SyntaxEditor editor) {
        this.editor = editor;
        undoAction = new SimpleEditorAction(editor, "Undo", ShortcutSchemaProvider.UNDO_ACTION) {
            public void actionPerformed(ActionEvent e) {
                // An empty history throws instead of doing nothing; the exception is swallowed and
                // the enabled state is refreshed either way.
                try {
                    getEditor().getUndoManager().undo();
                } catch (CannotUndoException ex) {
                    // nothing to undo
                }
                updateActions();
            }
        };
        redoAction = new SimpleEditorAction(editor, "Redo", ShortcutSchemaProvider.REDO_ACTION) {
            public void actionPerformed(ActionEvent e) {
                try {
                    getEditor().getUndoManager().redo();
                } catch (CannotRedoException ex) {
                    // nothing to redo
                }
                updateActions();
            }
        };
        editActions.add(undoAction);
        editActions.add(redoAction);
        editActions.add(new SimpleEditorAction(editor, "Cut", ShortcutSchemaProvider.CUT_ACTION) {
            public void actionPerformed(ActionEvent e) {
                getEditor().getTextComponent().cut();
            }
        });
        editActions.add(new SimpleEditorAction(editor, "Copy", ShortcutSchemaProvider.COPY_ACTION) {
            public void actionPerformed(ActionEvent e) {
                getEditor().getTextComponent().copy();
            }
        });
        editActions.add(new SimpleEditorAction(editor, "Paste", ShortcutSchemaProvider.PASTE_ACTION) {
            public void actionPerformed(ActionEvent e) {
                getEditor().getTextComponent().paste();
            }
        });
        editActions.add(new SimpleEditorAction(editor, "Select all", ShortcutSchemaProvider.SELECT_ALL_ACTION) {
            public void actionPerformed(ActionEvent e) {
                getEditor().getTextComponent().selectAll();
            }
        });
        keyMapAction = new SimpleEditorAction(editor, "Key map ...", null) {
            public void actionPerformed(ActionEvent e) {
                showKeyMapDialog();
            }
        };
        // Sets undo and redo to match the editor's history at the time the set is created.
        updateActions();
    }

    /**
     * Opens the key map of the editors for editing.
     */
    public void showKeyMapDialog() {
        // Without an editor configuration there is no key map to edit, so no dialog opens.
        if (editor.getEditorConfig() == null) {
            return;
        }
        KeyMapEditDialog dialog = new KeyMapEditDialog(editor.getEditorConfig().createShortcutSchema(), getKeyMapKey());
        dialog.setLocationRelativeTo(editor);
        dialog.setVisible(true);
        dialog.dispose();
        // The dialog has saved the shortcuts only after OK; the editor then rereads the key map
        // and rebinds its keys.
        if (!dialog.isCanceled()) {
            editor.reloadKeyMap();
        }
    }

    public SyntaxEditor getEditor() {
        return editor;
    }

    public Action getUndoAction() {
        return undoAction;
    }

    public Action getRedoAction() {
        return redoAction;
    }

    /**
     * Undo, redo, cut, copy, paste and select all, in this order.
     */
    public List<EditorAction> getEditActions() {
        return editActions;
    }

    /**
     * Enables undo and redo as the undo history allows.
     */
    public void updateActions() {
        // An editor without an undo manager disables both.
        undoAction.setEnabled(editor.getUndoManager() != null && editor.getUndoManager().canUndo());
        redoAction.setEnabled(editor.getUndoManager() != null && editor.getUndoManager().canRedo());
    }

    /**
     * Key of the help topic of the editor's key map; null for none.
     */
    protected String getKeyMapKey() {
        // Passed to the key map dialog as its help key.
        return null;
    }

    /**
     * Adds the actions for the editor's menus and popup menu.
     */
    public void addMenuActions(ActionContainer target) {
        for (int i = 0; i < editActions.size(); i++) {
            // Index 2 is Cut, so this separator sets undo and redo apart from the clipboard
            // actions. The key map action follows after a final separator.
            if (i == 2) {
                target.addSeparator(ActionContainer.EDIT_SECTION);
            }
            target.addAction(editActions.get(i), ActionContainer.EDIT_SECTION);
        }
        target.addSeparator(ActionContainer.EDIT_SECTION);
        target.addAction(keyMapAction, ActionContainer.EDIT_SECTION);
    }

    /**
     * Adds the actions for the editor's tool bar; none here, because the edit actions have no
     * icons.
     */
    public void addToolBarActions(ActionContainer target) {
    }

    /**
     * Fills the editor's popup menu.
     */
    protected void fillPopupMenu(MenuBuilder menuBuilder) {
        // The popup menu holds the same entries as the menus, including the key map action.
        addMenuActions(menuBuilder);
    }

    /**
     * Action with a name and a key-map key.
     */
    private abstract static class SimpleEditorAction extends EditorAction {
        /**
         * Null for the key map action, which has no shortcut of its own.
         */
        private final String actionKey;

        SimpleEditorAction(SyntaxEditor editor, String name, String actionKey) {
            super(editor);
            this.actionKey = actionKey;
            putValue(Action.NAME, name);
        }

        @Override
        protected String getActionKey() {
            return actionKey;
        }
    }
}
