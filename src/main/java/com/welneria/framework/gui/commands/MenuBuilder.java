/*
 * Turns the sorted entries of ActionContainer into Swing menu components: fill walks getItems in
 * display order and converts each entry with createComponent. Separators are held back as a
 * pending flag and emitted only in front of the next real item. createMenu and createPopupMenu
 * fill a new, empty container.
 */
package com.welneria.framework.gui.commands;

import com.welneria.framework.gui.ActionGroup;
import com.welneria.framework.gui.actions.ActionContainer;

import java.awt.Component;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds a menu or a popup menu from sections of actions and menu items. Separators are
 * only shown between items: leading, trailing and doubled separators are dropped.
 */
public class MenuBuilder extends ActionContainer {

    public void addItem(JMenuItem item, int section) {
        if (item != null) {
            addEntry(item, section);
        }
    }

    /**
     * Adds the group's menu as a submenu.
     */
    public void addActionGroup(ActionGroup group, int section) {
        if (group != null) {
            addEntry(group, section);
        }
    }

    public JPopupMenu createPopupMenu() {
        JPopupMenu popupMenu = new JPopupMenu();
        fill(popupMenu);
        return popupMenu;
    }

    public JMenu createMenu(String title) {
        JMenu menu = new JMenu(title);
        fill(menu);
        return menu;
    }

    /**
     * Appends the items to a JMenu or a JPopupMenu.
     */
    public void fill(JComponent menu) {
        List<Object> items = getItems();
        boolean pendingSeparator = false;
        // Items already in the menu count, so a leading separator can divide new items from
        // earlier content; a JMenu keeps its items in its popup, so getMenuComponentCount is used
        // for it.
        boolean hasItems = menu instanceof JMenu ? ((JMenu) menu).getMenuComponentCount() > 0 : menu.getComponentCount() > 0;
        for (Object item : items) {
            if (item == SEPARATOR) {
                // E.g. entries SEP, A, SEP, SEP, B, SEP on an empty menu give A, separator, B: the
                // first has nothing before it, the doubled one only sets the flag again, and the
                // last is never followed by an item.
                pendingSeparator = hasItems;
                continue;
            }
            if (pendingSeparator) {
                if (menu instanceof JMenu) {
                    ((JMenu) menu).addSeparator();
                } else {
                    ((JPopupMenu) menu).addSeparator();
                }
                pendingSeparator = false;
            }
            Component component = createComponent(item);
            if (menu instanceof JMenu) {
                ((JMenu) menu).add(component);
            } else {
                menu.add(component);
            }
            hasItems = true;
        }
    }

    protected Component createComponent(Object item) {
        if (item instanceof ActionGroup && ((ActionGroup) item).getMenu() != null) {
            return ((ActionGroup) item).getMenu();
        } else if (item instanceof Action) {
            Action action = (Action) item;
            // Any SELECTED_KEY value, even the FALSE that ViewAction stores, makes a check box
            // item that follows the action's selected state.
            if (action.getValue(Action.SELECTED_KEY) != null) {
                return new JCheckBoxMenuItem(action);
            }
            return new JMenuItem(action);
        }
        // JMenu and JMenuItem entries are added as the same instances on every fill.
        return (Component) item;
    }
}
