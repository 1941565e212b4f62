package com.install4j.gui.views.installer.editor.keymap;

import com.welneria.editor.code.EditorComponent;
import com.welneria.framework.gui.menus.MenuBarBuilder;
import com.welneria.framework.gui.menus.PopupMenuBuilder;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.views.variables.VariableChooserFactory;
import com.install4j.gui.views.installer.editor.keymap.actions.InsertVariableGroup;
import com.jidesoft.editor.action.InputHandler;

import java.util.Iterator;

/**
 * Holds the insert-variable actions for one editor and adds them to its menu bar, toolbar and
 * popup menu.
 */
public class KeyMapActions {
    static {
        // Register an input handler action for each variable kind that can be inserted
        for (Iterator iterator = InsertVariableGroup.variableTypes.iterator(); iterator.hasNext();) {
            VariableKind variableKind = (VariableKind) iterator.next();
            InputHandler.addAction(variableKind.getInsertTitle(), new VariableActionAdapter(EditorComponent.class, variableKind));
        }
    }

    private InsertVariableGroup actionGroup;

    public KeyMapActions(EditorComponent component, VariableChooserFactory closeListener) {
        actionGroup = new InsertVariableGroup(component, closeListener);
    }

    public InsertVariableGroup getActionGroup() {
        return actionGroup;
    }

    /**
     * Each call builds a new menu from the same shared actions. A separator is added first, so the
     * menu sits apart from the items already in the main group.
     */
    public void installToolBar(MenuBarBuilder toolbar) {
        toolbar.addSeparator(MenuBarBuilder.MAIN_GROUP);
        toolbar.addMenu(actionGroup.createMenu(), MenuBarBuilder.MAIN_GROUP);
    }

    public void installMenuBar(MenuBarBuilder toolbar) {
        toolbar.addSeparator(MenuBarBuilder.MAIN_GROUP);
        toolbar.addMenu(actionGroup.createMenu(), MenuBarBuilder.MAIN_GROUP);
    }

    /**
     * Adds the group itself rather than a built menu, so the popup shows the group's own menu.
     */
    public void installPopupMenu(PopupMenuBuilder popupMenu) {
        popupMenu.addSeparator(PopupMenuBuilder.MAIN_GROUP);
        popupMenu.addActionGroup(actionGroup, PopupMenuBuilder.MAIN_GROUP);
    }
}
