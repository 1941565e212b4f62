/*
 * Action that opens a new licensing dialog for a given frame. The frame is typed as BaseFrame
 * rather than MainFrame, so any frame of that base type can own the dialog.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.BaseFrame;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.settings.LicensingDialog;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class LicenseKeyAction extends BaseAction {

  private final static Icon smallIcon = LookAndFeelSetup.loadIcon("license_16.png");
  private final static Icon largeIcon = LookAndFeelSetup.loadIcon("license_32.png");

  private BaseFrame licenseManager;

  public LicenseKeyAction(BaseFrame licenseManager) {
    this.licenseManager = licenseManager;

    putValue(NAME, "Enter License Key");
    putValue(SMALL_ICON, smallIcon);
    putValue("largeIcon", largeIcon);
    putValue(SHORT_DESCRIPTION, "Enter your license key for install4j");
  }

  public void actionPerformed(ActionEvent e) {
    // A fresh dialog is created on each click and shown for the stored frame.
    new LicensingDialog().showForFrame(licenseManager);
  }
}
