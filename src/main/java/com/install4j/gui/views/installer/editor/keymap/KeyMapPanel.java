/*
 * An editor action set that adds insert-variable menus to the standard editor actions. It holds
 * the KeyMapActions for its editor and exposes it through KeyMapHolder. VariableActionAdapter
 * finds the per-kind actions through that interface.
 */
package com.install4j.gui.views.installer.editor.keymap;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editing.text.EditorActionSet;
import com.welneria.framework.gui.actions.ActionContainer;
import com.install4j.gui.views.variables.VariableChooserFactory;

public class KeyMapPanel extends EditorActionSet implements KeyMapHolder {
    private KeyMapActions keyMapActions;

    public KeyMapPanel(SyntaxEditor dialog, VariableChooserFactory closeListener) {
        super(dialog);
        // Built for the same editor this action set serves, so the inserted text goes into that
        // editor.
        keyMapActions = new KeyMapActions(dialog, closeListener);
    }

    public KeyMapActions getKeyMapActions() {
        return keyMapActions;
    }

    @Override
    protected String getKeyMapKey() {
        return KeyMapDialog.KEY_MAP_ID;
    }

    @Override
    public void addMenuActions(ActionContainer menusComposite) {
        // The superclass entries are added first; the separator and insert menu follow them.
        super.addMenuActions(menusComposite);
        keyMapActions.installToolBar(menusComposite);
    }

    @Override
    public void addToolBarActions(ActionContainer menusComposite) {
        // As in addMenuActions, the inherited toolbar entries come first and the insert-variable
        // menu is appended after a separator.
        super.addToolBarActions(menusComposite);
        keyMapActions.installMenuBar(menusComposite);
    }
}
