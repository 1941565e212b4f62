/*
 * Tree action for creating a folder, bound to the menu shortcut plus Shift plus F, that forwards
 * to the panel's addNewItem.
 */
package com.install4j.gui.views.a.c.actions;

import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.tree.BaseTreePanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class NewFolderAction extends TreeAction {
    private static final Icon NEW_FOLDER_ICON = LookAndFeelSetup.loadIcon("new_folder_16.png");
    /**
     * The two modifiers are joined by bitwise OR, so both must be held together with F.
     */
    private static final KeyStroke NEW_FOLDER_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyBindings.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);
    
    public NewFolderAction(BaseTreePanel node) {
        super(node);
        putValue(Action.NAME, "New Folder");
        putValue(Action.SMALL_ICON, NEW_FOLDER_ICON);
        putValue(Action.SHORT_DESCRIPTION, "Create a new folder");
        // Unlike the delete, edit and rename actions, this action is not disabled here and so is
        // usable from construction.
        putValue(Action.ACCELERATOR_KEY, NEW_FOLDER_KEY);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getNode().addNewItem();
    }
}
