package com.install4j.gui.views.installer.editor.keymap;

import com.welneria.editor.code.EditorComponent;
import com.welneria.editor.code.EditorPanel;
import com.welneria.framework.gui.actions.ActionContainer;
import com.install4j.gui.views.variables.VariableChooserFactory;

/**
 * Editor panel that owns the insert-variable actions for its dialog.
 */
public class KeyMapPanel extends EditorPanel implements KeyMapHolder {
    private KeyMapActions keyMapActions;

    public KeyMapPanel(EditorComponent dialog, VariableChooserFactory closeListener) {
        super(dialog);
        // The actions are bound to the dialog component, so insertions go into that dialog's text.
        keyMapActions = new KeyMapActions(dialog, closeListener);
    }

    public KeyMapActions getKeyMapActions() {
        return keyMapActions;
    }

    @Override
    protected String getDialogId() {
        return KeyMapDialog.KEY_MAP_ID;
    }

    @Override
    public void attachMenus(ActionContainer menusComposite) {
        super.attachMenus(menusComposite);
        keyMapActions.installToolBar(menusComposite);
    }

    @Override
    public void attachToolBars(ActionContainer menusComposite) {
        super.attachToolBars(menusComposite);
        keyMapActions.installMenuBar(menusComposite);
    }
}
