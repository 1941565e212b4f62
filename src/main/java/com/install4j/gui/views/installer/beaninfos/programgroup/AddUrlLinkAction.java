/*
 * Tree action that adds a URL link to the program group. It carries its label, icon, tooltip and
 * accelerator, and when triggered it hands control to the tree view. The tree view then opens the
 * URL dialog and inserts the entry only if the dialog is not canceled.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.welneria.framework.gui.KeyStrokes;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.a.c.actions.TreeAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class AddUrlLinkAction extends TreeAction {

  private static final Icon icon = LookAndFeelSetup.loadIcon("web_16.png");
  /**
   * The binding is Shift plus the platform menu key plus U; ProgramGroupTreeView registers it on
   * its tree while the tree has focus.
   */
  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke('U',KeyStrokes.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);

  public AddUrlLinkAction(ProgramGroupTreeView panel) {
    super(panel);
    putValue(NAME, "Add URL Link");
    putValue(SMALL_ICON, icon);
    putValue(SHORT_DESCRIPTION, "Add a URL link to the program group");
    putValue(ACCELERATOR_KEY, acceleratorKey);
  }

  public void actionPerformed(ActionEvent e) {
    ((ProgramGroupTreeView)getNode()).addUrlLink();
  }
}
