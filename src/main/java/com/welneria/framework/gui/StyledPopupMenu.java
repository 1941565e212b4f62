package com.welneria.framework.gui;

import javax.swing.JPopupMenu;

/**
 * Popup menu of the framework (context menus and the menus of drop-down buttons).
 */
public class StyledPopupMenu extends JPopupMenu {

    public StyledPopupMenu() {
        super();
    }
}
