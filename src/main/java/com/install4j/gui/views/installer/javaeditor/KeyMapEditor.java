/*
 * Action set for JavaEditor that adds install4j-specific actions to the generic Java editor
 * actions. A static block registers three named providers with the input handler when the class
 * loads. Each provider later fetches the matching action instance from the editor's KeyMapEditor,
 * so key bindings, menus and the toolbar share the objects created in the constructor. The menu,
 * code menu and toolbar builders append these actions after the base ones. The KeyMapActions
 * instance, built with the VariableChooserFactory, installs its own menu bar and toolbar items.
 */
package com.install4j.gui.views.installer.javaeditor;

import com.welneria.editing.java.JavaEditorActionSet;
import com.welneria.editing.java.actions.RescanClassesAction;
import com.welneria.framework.gui.actions.ActionContainer;
import com.install4j.gui.views.variables.VariableChooserFactory;
import com.install4j.gui.views.installer.editor.keymap.KeyMapActions;
import com.install4j.gui.views.installer.editor.keymap.KeyMapHolder;
import com.install4j.gui.views.installer.insertactions.InsertFromCodeGalleryAction;
import com.install4j.gui.views.installer.editor.javaeditor.insertactions.InsertIdAction;
import com.jidesoft.editor.action.InputHandler;

public class KeyMapEditor extends JavaEditorActionSet implements KeyMapHolder {

    static {
        // These registrations run once, before any KeyMapEditor exists, so each provider resolves
        // its action later through the editor passed to createAction.
        InputHandler.addAction("Insert ID Of Configuration Component", new InsertIdActionProvider(JavaEditor.class));
        InputHandler.addAction("Insert From Code Gallery", new CodeGalleryAction(JavaEditor.class));
        InputHandler.addAction("Rescan Custom Code Class Files", new RescanAction(JavaEditor.class));
    }

    private KeyMapActions editorMenu;
    private InsertIdAction insertIdAction;
    private InsertFromCodeGalleryAction codeGalleryAction;
    private RescanClassesAction rescanAction;

    public KeyMapEditor(JavaEditor textComponent, VariableChooserFactory variableChooserFactory) {
        super(textComponent);
        editorMenu = new KeyMapActions(textComponent, variableChooserFactory);
        insertIdAction = new InsertIdAction(textComponent);
        codeGalleryAction = new InsertFromCodeGalleryAction(textComponent);
        rescanAction = new RescanClassesAction(textComponent);
    }

    @Override
    public KeyMapActions getKeyMapActions() {
        return editorMenu;
    }


    public InsertIdAction getInsertIdAction() {
        return insertIdAction;
    }

    public InsertFromCodeGalleryAction getCodeGalleryAction() {
        return codeGalleryAction;
    }

    public RescanClassesAction getRescanAction() {
        return rescanAction;
    }

    @Override
    public void addMenuActions(ActionContainer actionTarget) {
        super.addMenuActions(actionTarget);
        editorMenu.installMenuBar(actionTarget);

        // Only the insert-ID action goes into this menu; the gallery and rescan actions are added
        // to the code menu below.
        actionTarget.addAction(insertIdAction, ActionContainer.STANDARD);
    }

    @Override
    public void addCodeMenuActions(ActionContainer actionTarget) {
        super.addCodeMenuActions(actionTarget);
        actionTarget.addAction(codeGalleryAction, ActionContainer.STANDARD);
        actionTarget.addAction(rescanAction, ActionContainer.STANDARD);
    }

    @Override
    protected String getKeyMapKey() {
        return "install4j.steps.installer.dialogs.keyMap";
    }


    @Override
    public void addToolBarActions(ActionContainer keyBoardManager) {
        super.addToolBarActions(keyBoardManager);
        editorMenu.installToolBar(keyBoardManager);
        // The toolbar gets the insert-ID and code gallery actions, but not the rescan action.
        keyBoardManager.addAction(insertIdAction, ActionContainer.STANDARD);
        keyBoardManager.addAction(codeGalleryAction, ActionContainer.STANDARD);
    }
}
