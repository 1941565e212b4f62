/*
 * Save action whose enabled state follows the project's modified flag. It starts disabled,
 * registers itself as a listener with the MainFrame, and each state change sets enabled to the
 * event's isModified value. Triggering it calls saveProject(true) on the frame.
 */
package com.install4j.gui.actions;

import com.app.splash.MoveEvent;
import com.app.splash.Selectable;
import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class SaveProjectAction extends BaseAction implements Selectable
{
    private static final KeyStroke ACCELERATOR_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyBindings.MENU_SHORTCUT_MASK);

    private static final Icon SMALL_ICON = LookAndFeelSetup.loadIcon("save_16.png");
    private static final Icon LARGE_ICON = LookAndFeelSetup.loadIcon("save_24.png");

    private MainFrame project;

    public SaveProjectAction(MainFrame project)
    {
        this.project = project;
        putValue(NAME, "Save Project");
        putValue(SHORT_DESCRIPTION, "Save the current project to disk");
        putValue(Action.SMALL_ICON, SMALL_ICON);
        putValue("largeIcon", LARGE_ICON);
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR_KEY);
        putValue("toolbarText", new String[] { "Save", "Project" });
        // Stays disabled until the first state change event reports a modification.
        setEnabled(false);
        project.addListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        project.saveProject(true);
    }

    public void stateChanged(MoveEvent event)
    {
        // Works in both directions: an event with isModified false disables the action again.
        setEnabled(event.isModified());
    }
}
