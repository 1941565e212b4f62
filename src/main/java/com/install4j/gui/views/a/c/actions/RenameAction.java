/*
 * Tree action, bound to the menu shortcut plus R, that asks its panel to rename the selected
 * entry.
 */
package com.install4j.gui.views.a.c.actions;

import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.tree.BaseTreePanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class RenameAction extends TreeAction {
    private static final Icon RENAME_ICON = LookAndFeelSetup.loadIcon("name_edit_16.png");
    private static final KeyStroke RENAME_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyBindings.MENU_SHORTCUT_MASK);

    public RenameAction(BaseTreePanel node) {
        super(node);
        putValue(Action.NAME, "Rename Entry");
        putValue(Action.SMALL_ICON, RENAME_ICON);
        putValue(Action.SHORT_DESCRIPTION, "Rename entry");
        putValue(Action.ACCELERATOR_KEY, RENAME_KEY);
        // The action is created disabled, like delete and edit, so it stays inert until other code
        // enables it.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is ignored, and the panel alone decides which entry is renamed.
        getNode().renameSelected();
    }
}
