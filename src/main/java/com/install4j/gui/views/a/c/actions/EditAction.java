/*
 * Tree action, bound to Enter, that asks its panel to open the selected entry and tells it whether
 * the request came from the tree's key binding or from a button.
 */
package com.install4j.gui.views.a.c.actions;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.tree.BaseTreePanel;
import com.install4j.gui.views.tree.TriggerType;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.KeyStroke;

public class EditAction extends TreeAction {
    private final static KeyStroke EDIT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    private static final Icon EDIT_ICON = LookAndFeelSetup.loadIcon("item_edit_16.png");
    private static final Icon EDIT_LARGE_ICON = LookAndFeelSetup.loadIcon("item_edit_24.png");

    public EditAction(BaseTreePanel node) {
        super(node);
        putValue(Action.NAME, "Edit Entry");
        putValue(Action.SMALL_ICON, EDIT_ICON);
        // "largeIcon" is a plain string key rather than one of the Action constants, so only code
        // that reads this exact key sees the 24-pixel icon.
        putValue("largeIcon", EDIT_LARGE_ICON);
        putValue(Action.SHORT_DESCRIPTION, "Edit entry");
        putValue(Action.ACCELERATOR_KEY, EDIT_KEY);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TriggerType type;
        // An event whose source is the JTree itself counts as the Enter accelerator, and any other
        // source, such as a toolbar button, counts as BUTTON.
        if (e.getSource() instanceof JTree) {
            type = TriggerType.ACCELERATOR;
        } else {
            type = TriggerType.BUTTON;
        }
        getNode().onActivate(type);
    }
}
