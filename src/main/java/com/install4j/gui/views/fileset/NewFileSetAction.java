/*
 * Tree action that adds a new file set, bound to the menu shortcut key plus Shift+S, and shows the
 * extra file set icon.
 */
package com.install4j.gui.views.fileset;

import com.welneria.framework.gui.KeyBindings;
import com.install4j.gui.views.a.c.actions.TreeAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class NewFileSetAction extends TreeAction {
    /**
     * Combines the platform menu-shortcut mask with Shift, so the key is Ctrl+Shift+S or its
     * platform equivalent.
     */
    private static final KeyStroke ACCELERATOR_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyBindings.MENU_SHORTCUT_MASK | ActionEvent.SHIFT_MASK);
    private static final Icon ICON = FileTreeRenderer.filesetExtraIcon;

    public NewFileSetAction(FileSetTreePanel treePanel) {
        super(treePanel);
        putValue(Action.NAME, "New File Set");
        putValue(Action.SMALL_ICON, ICON);
        putValue(Action.SHORT_DESCRIPTION, "Add a new file set");
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR_KEY);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Assumes that getNode() returns the owning FileSetTreePanel; the panel performs the
        // actual insertion.
        FileSetTreePanel fileSetTreePanel = (FileSetTreePanel) getNode();
        fileSetTreePanel.addFileSet();
    }
}
