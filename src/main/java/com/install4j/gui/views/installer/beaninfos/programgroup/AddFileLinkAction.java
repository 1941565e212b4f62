/*
 * Describes the tree view's insert action for file links: its label, icon, tooltip and an
 * accelerator of Shift plus the platform menu key plus N. What it does when triggered comes from
 * DelegatingAction, as this class adds no handler of its own.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.welneria.framework.gui.KeyStrokes;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.a.c.actions.DelegatingAction;

import java.awt.event.InputEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class AddFileLinkAction extends DelegatingAction {

  private static final Icon icon = LookAndFeelSetup.loadIcon("file_16.png");
  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke('N', KeyStrokes.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);

  public AddFileLinkAction(ProgramGroupTreeView panel) {
    super(panel);
    putValue(NAME, "Add File Link");
    putValue(SMALL_ICON, icon);
    putValue(SHORT_DESCRIPTION, "Add a file link to the program group");
    putValue(ACCELERATOR_KEY, acceleratorKey);
  }
}
