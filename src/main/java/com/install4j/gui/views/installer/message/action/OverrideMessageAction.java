/*
 * Editor action that, when fired, has its MessageEditor open the system message chooser and insert
 * the chosen message. It carries a name, a tooltip, small and large icons, and two-line toolbar
 * text.
 */
package com.install4j.gui.views.installer.message.action;

import com.welneria.editing.text.actions.EditorAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.message.MessageEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class OverrideMessageAction extends EditorAction {
    private static final Icon SMALL_ICON = LookAndFeelSetup.loadIcon("message_override_16.png");
    private static final Icon LARGE_ICON = LookAndFeelSetup.loadIcon("message_override_24.png");

    public OverrideMessageAction(MessageEditor target) {
        super(target);
        putValue(Action.NAME, "Override system message");
        putValue(Action.SHORT_DESCRIPTION, "Override a system message with your own message");
        putValue(Action.SMALL_ICON, SMALL_ICON);
        putValue("largeIcon", LARGE_ICON);
        putValue("toolbarText", new String[]{"Override", "Message"});

    }

    @Override
    protected String getActionKey() {
        // Same string that MessageOverridePanel registers with the input handler for its override
        // provider.
        return "Override System Message";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((MessageEditor) getEditor()).selectAndInsertMessage();
    }

}
