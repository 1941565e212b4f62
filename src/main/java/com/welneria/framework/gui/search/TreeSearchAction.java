/*
 * Swing action labelled Find whose accelerator is F plus the ExtendedMenu shortcut mask; firing it
 * only calls executeTreeCommand on the tree given at construction.
 */
package com.welneria.framework.gui.search;

import com.welneria.framework.gui.ExtendedMenu;
import com.welneria.framework.gui.tree.BaseTree;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * "Find" action that opens the search popup of one tree.
 */
public class TreeSearchAction extends AbstractAction {
    private final BaseTree tree;

    public TreeSearchAction(BaseTree tree) {
        super("Find");
        this.tree = tree;
        putValue(SHORT_DESCRIPTION, "Search in the tree");
        // The accelerator takes effect where the action is bound, such as in a menu item built
        // from it.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, ExtendedMenu.MENU_SHORTCUT_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        tree.executeTreeCommand();
    }
}
