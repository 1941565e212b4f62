/*
 * Exposes the insert-variable actions of a syntax editor through its toolbar, menu bar and popup
 * menu. When the class loads, it registers one named input-handler action per insertable variable
 * kind. Each instance owns one InsertVariableGroup built for a single editor, and the install
 * methods add that group after a separator.
 */
package com.install4j.gui.views.installer.editor.keymap;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.framework.gui.actions.ActionContainer;
import com.welneria.framework.gui.commands.MenuBuilder;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.views.variables.VariableChooserFactory;
import com.install4j.gui.views.installer.editor.keymap.actions.InsertVariableGroup;
import com.jidesoft.editor.action.InputHandler;

import java.util.Iterator;

public class KeyMapActions {
    static {
        // Register an input handler action for each variable kind that can be inserted
        for (Iterator iterator = InsertVariableGroup.variableTypes.iterator(); iterator.hasNext();) {
            VariableKind variableKind = (VariableKind) iterator.next();
            InputHandler.addAction(variableKind.getInsertTitle(), new VariableActionAdapter(SyntaxEditor.class, variableKind));
        }
    }

    /**
     * Created once in the constructor and shared by every install method, so all menus hold the
     * same action objects.
     */
    private InsertVariableGroup actionGroup;

    public KeyMapActions(SyntaxEditor component, VariableChooserFactory closeListener) {
        actionGroup = new InsertVariableGroup(component, closeListener);
    }

    public InsertVariableGroup getActionGroup() {
        return actionGroup;
    }

    /**
     * Each call builds a fresh menu from the group, so installing into several containers gives
     * separate menu instances backed by the same actions.
     */
    public void installToolBar(ActionContainer toolbar) {
        toolbar.addSeparator(ActionContainer.STANDARD);
        toolbar.addMenu(actionGroup.createMenu(), ActionContainer.STANDARD);
    }

    /**
     * Same steps as installToolBar: a separator, then a newly created menu.
     */
    public void installMenuBar(ActionContainer toolbar) {
        toolbar.addSeparator(ActionContainer.STANDARD);
        toolbar.addMenu(actionGroup.createMenu(), ActionContainer.STANDARD);
    }

    /**
     * The popup gets the group itself rather than a prebuilt menu.
     */
    public void installPopupMenu(MenuBuilder popupMenu) {
        popupMenu.addSeparator(MenuBuilder.STANDARD);
        popupMenu.addActionGroup(actionGroup, MenuBuilder.STANDARD);
    }
}
