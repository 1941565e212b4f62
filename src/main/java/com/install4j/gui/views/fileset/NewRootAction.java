/*
 * Tree action that adds a new installation root, bound to the menu shortcut key plus Shift+R, and
 * shows the extra root icon.
 */
package com.install4j.gui.views.fileset;

import com.welneria.framework.gui.KeyBindings;
import com.install4j.gui.views.a.c.actions.TreeAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class NewRootAction extends TreeAction {
    private static final Icon ICON = FileTreeRenderer.rootExtraIcon;
    /**
     * Combines the platform menu-shortcut mask with Shift, so the key is Ctrl+Shift+R or its
     * platform equivalent.
     */
    private static final KeyStroke ACCELERATOR_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyBindings.MENU_SHORTCUT_MASK | ActionEvent.SHIFT_MASK);

    public NewRootAction(FileSetTreePanel treePanel) {
        super(treePanel);
        putValue(Action.NAME, "New Root");
        putValue(Action.SMALL_ICON, ICON);
        putValue(Action.SHORT_DESCRIPTION, "Add a new installation root");
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR_KEY);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Assumes that getNode() returns the owning FileSetTreePanel; the panel creates and
        // inserts the root.
        FileSetTreePanel fileSetTreePanel = (FileSetTreePanel) getNode();
        fileSetTreePanel.addInstallationRoot();
    }
}
