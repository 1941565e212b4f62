/*
 * Defines a menu and toolbar action, bound to the menu shortcut plus E, that asks the MainFrame
 * passed to it to reload the project when fired. The constructor stores that frame and sets the
 * action's name, tooltip, both icon sizes, accelerator and two-word toolbar text.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class GenerateReportAction extends BaseAction
{
    public static final Icon SMALL_ICON = LookAndFeelSetup.loadIcon("report_16.png");
    public static final Icon LARGE_ICON = LookAndFeelSetup.loadIcon("report_24.png");
    private static final KeyStroke ACCELERATOR_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyBindings.MENU_SHORTCUT_MASK);
    /**
     * Frame this action calls on each trigger; it is set once in the constructor.
     */
    private MainFrame project;

    public GenerateReportAction(MainFrame project)
    {
        this.project = project;
        putValue(NAME, "Generate Project Report");
        putValue(SHORT_DESCRIPTION, "Generate an HTML report for the current project and save it to disk");
        putValue(Action.SMALL_ICON, SMALL_ICON);
        putValue("largeIcon", LARGE_ICON);
        putValue(Action.ACCELERATOR_KEY, ACCELERATOR_KEY);
        putValue("toolbarText", new String[] { "Project", "Report" });
    }

    /**
     * Calls reloadProject on the stored frame and does not read the event.
     */
    public void actionPerformed(ActionEvent e)
    {
        project.reloadProject();
    }
}
