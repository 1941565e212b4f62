/*
 * Swing action named "Copy Link" that only forwards to copyLink on the LinkContext it was given.
 * It carries the link icon and a fixed keyboard accelerator.
 */
package com.install4j.gui.views.installer.application.actions;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.application.LinkContext;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class CopyLinkAction extends BaseAction
{
    /**
     * The platform menu-shortcut modifier plus Alt plus C; the Alt modifier separates it from the
     * plain copy shortcut.
     */
    private static final KeyStroke copyShortcut = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyBindings.MENU_SHORTCUT_MASK | InputEvent.ALT_MASK);
    private LinkContext linkEditor;

    public CopyLinkAction(LinkContext linkEditor)
    {
        this.linkEditor = linkEditor;
        putValue(Action.NAME, "Copy Link");
        putValue(Action.SMALL_ICON, LookAndFeelSetup.linkIcon);
        putValue(Action.ACCELERATOR_KEY, copyShortcut);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        linkEditor.copyLink();
    }
}
