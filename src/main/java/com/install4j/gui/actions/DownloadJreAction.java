/*
 * Action for downloading JREs that calls attachWindow on the main frame with an owner window. It
 * publishes two icons, a menu-shortcut+J accelerator and a two-word toolbar label.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DownloadJreAction extends BaseAction {

  public final static Icon smallIcon = LookAndFeelSetup.loadIcon("download_16.png");
  public final static Icon largeIcon = LookAndFeelSetup.loadIcon("download_24.png");

  private static final KeyStroke acceleratorKey = KeyStroke.getKeyStroke(KeyEvent.VK_J, KeyBindings.MENU_SHORTCUT_MASK);

  private MainFrame frame;
  /**
   * Optional: a null provider is accepted and handled in actionPerformed.
   */
  private WindowProvider jreSource;

  public DownloadJreAction(MainFrame frame, WindowProvider jreSource) {
    this.frame = frame;
    this.jreSource = jreSource;

    putValue(NAME, "Download JREs");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Download JREs for bundling with your application");
    putValue(ACCELERATOR_KEY, acceleratorKey);
    putValue("toolbarText", new String[]{"Download", "JREs"});
  }

  public void actionPerformed(ActionEvent e) {
    // The owner is requested at click time, so the provider may return a different window on each
    // click. Without a provider, the frame itself owns the window.
    frame.attachWindow(jreSource != null ? jreSource.getOwnerWindow() : frame);
  }
}
