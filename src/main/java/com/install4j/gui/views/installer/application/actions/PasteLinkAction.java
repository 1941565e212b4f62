/*
 * Swing action named "Paste Link" that only forwards to pasteLink on the LinkContext it was given.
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

public class PasteLinkAction extends BaseAction
{
    /**
     * The platform menu-shortcut modifier plus Alt plus V; the Alt modifier separates it from the
     * plain paste shortcut.
     */
    private static final KeyStroke pasteShortcut = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyBindings.MENU_SHORTCUT_MASK | InputEvent.ALT_MASK);
    private LinkContext linkEditor;

    public PasteLinkAction(LinkContext linkEditor)
    {
        this.linkEditor = linkEditor;
        putValue(Action.NAME, "Paste Link");
        putValue(Action.SMALL_ICON, LookAndFeelSetup.linkIcon);
        putValue(Action.ACCELERATOR_KEY, pasteShortcut);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        linkEditor.pasteLink();
    }
}
