/*
 * A menu or toolbar action named "Find" that forwards each invocation to its TreeCommandTarget's
 * executeTreeCommand.
 */
package com.welneria.framework.gui.tree;

import com.welneria.framework.gui.ExtendedMenu;
import com.welneria.framework.gui.TreeCommandTarget;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * "Find" action of a tree panel; its target opens the search on its tree (Ctrl/Cmd+F).
 */
public class TreeCommandAction extends AbstractAction {
    private final TreeCommandTarget target;

    public TreeCommandAction(TreeCommandTarget target) {
        super("Find");
        this.target = target;
        putValue(SHORT_DESCRIPTION, "Search in the tree");
        // The modifier comes from ExtendedMenu.MENU_SHORTCUT_MASK, so the shortcut is F combined
        // with that menu key.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, ExtendedMenu.MENU_SHORTCUT_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        target.executeTreeCommand();
    }
}
