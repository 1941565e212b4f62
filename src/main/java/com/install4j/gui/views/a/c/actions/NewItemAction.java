/*
 * Abstract base for creation actions that adds the shared new-content icon and the framework's new
 * keystroke to DelegatingAction, sets no name, and keeps reset as the default handler.
 */
package com.install4j.gui.views.a.c.actions;

import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.tree.BaseTreePanel;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class NewItemAction extends DelegatingAction {
    public static final KeyStroke NEW_ACCELERATOR_KEY = KeyBindings.NEW_KEYSTROKE;
    private static final Icon NEW_ICON = LookAndFeelSetup.loadIcon("new_content_16.png");

    public NewItemAction(BaseTreePanel node) {
        super(node);
        putValue(SMALL_ICON, NEW_ICON);
        putValue(ACCELERATOR_KEY, NEW_ACCELERATOR_KEY);
    }
}
