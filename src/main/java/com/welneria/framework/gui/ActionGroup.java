package com.welneria.framework.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

/**
 * Action that stands for a menu of other actions: performing it pops the menu up below the
 * component that fired it. Toolbars show it as a drop-down button, menus as a submenu.
 */
public abstract class ActionGroup extends BaseAction {

    private JMenu menu;

    /**
     * Sets the menu of the group; mnemonic is the menu's mnemonic key code, 0 for none.
     */
    public void setMenu(JMenu menu, int mnemonic) {
        this.menu = menu;
        if (menu != null && mnemonic != 0) {
            menu.setMnemonic(mnemonic);
        }
    }

    public JMenu getMenu() {
        return menu;
    }

    /**
     * Whether a button for the group is a toggle button rather than a plain button.
     */
    protected abstract boolean isToggleAction();

    public AbstractButton createButton(boolean large) {
        return isToggleAction() ? createToggleButton(large) : createToolBarButton(large);
    }

    public void actionPerformed(ActionEvent e) {
        if (menu != null && e != null && e.getSource() instanceof Component) {
            Component source = (Component) e.getSource();
            menu.getPopupMenu().show(source, 0, source.getHeight());
        }
    }
}
