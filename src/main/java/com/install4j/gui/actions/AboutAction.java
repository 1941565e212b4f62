/*
 * Menu action that opens the about dialog as a child of the main frame passed to the constructor.
 * The label, tooltip and shared default icon are stored as action values so menus and toolbars can
 * render it.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.AboutDialog;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class AboutAction extends BaseAction {

  private final static Icon icon = LookAndFeelSetup.defaultIcon;
  private MainFrame frame;

  public AboutAction(MainFrame frame) {
    this.frame = frame;

    putValue(NAME, "About install4j");
    putValue(SMALL_ICON, icon);
    putValue(SHORT_DESCRIPTION, "Displays information about install4j");
  }

  public void actionPerformed(ActionEvent e) {
    // A new dialog is built on every click, parented to the stored frame.
    AboutDialog aboutDialog = new AboutDialog(frame);
    aboutDialog.setVisible(true);
  }
}
