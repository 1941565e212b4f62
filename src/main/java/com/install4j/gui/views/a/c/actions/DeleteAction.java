/*
 * Tree action bound to the Delete key that asks its panel to delete the selected entries.
 */
package com.install4j.gui.views.a.c.actions;

import com.welneria.framework.gui.IconUtils;
import com.install4j.gui.views.tree.BaseTreePanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DeleteAction extends TreeAction {
    private static final KeyStroke DELETE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    private static final Icon DELETE_ICON = IconUtils.DELETE_ICON;

    public DeleteAction(BaseTreePanel node) {
        super(node);
        putValue(Action.NAME, "Delete Entry");
        putValue(Action.SMALL_ICON, DELETE_ICON);
        putValue(Action.SHORT_DESCRIPTION, "Delete entry");
        putValue(Action.ACCELERATOR_KEY, DELETE_KEY);
        // The action is created disabled, so it does nothing until other code enables it, and the
        // Delete accelerator stays inert until then as well.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is ignored and the panel decides what counts as selected.
        getNode().deleteSelected();
    }
}
