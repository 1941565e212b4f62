/*
 * Groups one insert-variable action per supported variable kind for a single editor and presents
 * them as an "Insert Variable" menu. The constructor fills an enum-keyed map of actions and then
 * configures the group's own menu, name, icons and toolbar properties. KeyMapActions reuses this
 * map through VariableActionAdapter, and reuses the menu factory for toolbars and menu bars.
 */
package com.install4j.gui.views.installer.editor.keymap.actions;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.framework.gui.ActionGroup;
import com.welneria.framework.gui.ExtendedMenu;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.views.variables.VariableChooserFactory;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;

public class InsertVariableGroup extends ActionGroup {
    /**
     * The three insertable kinds. The same set drives both the static InputHandler registration
     * and this map, so every registered key has an action here. The set is unmodifiable, and
     * iteration follows enum declaration order.
     */
    public final static Set variableTypes = Collections.unmodifiableSet(EnumSet.of(VariableKind.COMPILER, VariableKind.INSTALLER_RUNTIME, VariableKind.I18N));
    private final static Icon popupIcon = LookAndFeelSetup.loadIcon("variable_popup_16.png");
    private final static Icon popupLargeIcon = LookAndFeelSetup.loadIcon("variable_popup_24.png");
    /**
     * EnumMap keeps its values in enum declaration order, so menu items follow that order rather
     * than insertion order.
     */
    private EnumMap actionsByType = new EnumMap(VariableKind.class);

    public InsertVariableGroup(SyntaxEditor component, VariableChooserFactory closeListener) {
        // Fills the map before createMenu is called below, because createMenu reads the map; an
        // empty map would give an empty menu.
        for (Iterator iterator = variableTypes.iterator(); iterator.hasNext();) {
            VariableKind variableKind = (VariableKind) iterator.next();
            actionsByType.put(variableKind, new InsertVariableAction(component, variableKind, closeListener));
        }
        JMenu menu = createMenu();
        setMenu(menu, 0);
        putValue(Action.NAME, "Insert Variable");
        putValue(Action.SHORT_DESCRIPTION, "Insert an installer runtime variable, a compiler variable or an I18N message into the code editor");
        putValue(Action.SMALL_ICON, popupIcon);
        putValue("largeIcon", popupLargeIcon);
        // Two strings, which the toolbar property name suggests are shown as separate lines of the
        // button text.
        putValue("toolbarText", new String[]{"Insert", "Variable"});
        putValue("buttonGroupTag", "editor");
    }

    public EnumMap getActionsByType() {
        return actionsByType;
    }

    /**
     * Builds a new menu on every call, but adds the same action objects to it. State such as
     * enabled or name set on an action therefore shows in every menu built from this group.
     */
    public JMenu createMenu() {
        JMenu menu = new ExtendedMenu("Insert variable");
        menu.setIcon(popupIcon);
        for (Iterator iterator = actionsByType.values().iterator(); iterator.hasNext();) {
            InsertVariableAction insertVariableAction = (InsertVariableAction) iterator.next();
            menu.add(insertVariableAction);
        }
        return menu;
    }

    @Override
    protected boolean isToggleAction() {
        return false;
    }
}
