/*
 * Wraps a PreviewScreen in the standard installer screen frame of header, banner, watermark and
 * buttons, taking its values from the dialog's screen rather than a running installer. It builds a
 * PreviewFormPanel over the given screen list, relabels the forward button to Close, and turns
 * cancel into hiding the dialog. Banner image, anchor and background come from the previewed
 * BannerScreen when there is one, and from the base envelope otherwise.
 */
package com.install4j.gui.views.installer.preview;

import com.melmedor.compiler.FileUtils;
import com.app.splash.MessageCatalog;
import com.welneria.framework.gui.EmptyIcon;
import com.install4j.api.beans.Anchor;
import com.install4j.api.screens.Screen;
import com.install4j.gui.MainFrame;
import com.install4j.runtime.beans.screens.BannerScreen;
import com.install4j.runtime.installer.frontend.FormPanel;
import com.install4j.runtime.installer.frontend.ScreenEnvelope;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

public class PreviewScreenEnvelope extends ScreenEnvelope {

  /**
   * Replaced by the caller's list in the constructor. PreviewDialog later walks this same list to
   * clear component contexts.
   */
  private List screens = new ArrayList();

  private PreviewDialog dialog;

  private MainFrame gui;

  public PreviewScreenEnvelope(List screens, PreviewDialog dialog, MainFrame gui) {
    super(new PreviewScreen(dialog));
    this.dialog = dialog;
    this.gui = gui;
    this.screens = screens;
    // The fields are assigned before init() so that overridden hooks it reaches, such as
    // createFormPanel, see them set. During super(...) they are still null.
    init();
  }

  public List getScreenList() {
    return screens;
  }

  protected FormPanel createFormPanel() {
    // Banner screens get a vertically filling form panel, and all other screens do not.
    return new PreviewFormPanel(screens, gui, getScreen(), dialog.isBannerScreen());
  }

  protected ResourceBundle getMessages() {
    // Uses the default catalog bundle for the frame's own texts, separate from the project bundle
    // installed in Messages.
    return MessageCatalog.getInstance().getDefaultBundle();
  }

  protected void cancelWizard() {
    // Cancel only hides the dialog, which also resets the shared preview state.
    dialog.setVisible(false);
  }

  protected Color getHeaderBackgroundColor() {
    return Color.WHITE;
  }

  protected Color getHeaderForegroundColor() {
    return null;
  }

  protected Anchor getHeaderIconAnchor() {
    return Anchor.EAST;
  }

  protected Icon getHeaderIcon() {
    // An empty 67 by 56 icon keeps the header's icon space reserved without drawing anything.
    return new EmptyIcon(67, 56);
  }

  protected boolean isHeaderIconOverlap() {
    return false;
  }

  @Override
  protected void addScreenContent(JPanel parent, GridBagConstraints gbc) {
    super.addScreenContent(parent, gbc);
    // Relabelled after the base layout has added the buttons. PreviewScreen.next closes the
    // dialog, so Close is the fitting label.
    getForwardButton().setText("Close");
  }

  protected String getWatermarkText() {
    // The watermark appears only when no banner is painted.
    return isBannerPainted() ? null : "install4j";
  }

  protected boolean isBannerPainted() {
    return dialog.isBannerScreen();
  }

  @Override
  protected Anchor getBannerImageAnchor() {
    Screen screen = dialog.getScreen();
    if (screen instanceof BannerScreen) {
      BannerScreen bannerScreen = (BannerScreen)screen;
      return bannerScreen.getBannerImageAnchor();
    } else {
      return super.getBannerImageAnchor();
    }
  }

  @Override
  protected String getBannerImageFileName() {
    Screen screen = dialog.getScreen();
    if (screen instanceof BannerScreen) {
      BannerScreen bannerScreen = (BannerScreen)screen;
      String bannerImageFileName = bannerScreen.getBannerImageFileName();
      // A banner screen without an image file yields null instead of the base envelope's default.
      // A file name that is set is resolved against the project config into a full path.
      if (bannerImageFileName != null) {
        return FileUtils.resolveFile(bannerImageFileName, gui.getProjectConfig()).getPath();
      } else {
        return null;
      }
    } else {
      return super.getBannerImageFileName();
    }
  }

  @Override
  protected Color getBannerBackground() {
    Screen screen = dialog.getScreen();
    if (screen instanceof BannerScreen) {
      BannerScreen bannerScreen = (BannerScreen)screen;
      Color bannerBackground = bannerScreen.getBannerBackground();
      // A null banner background falls back to the base envelope's color.
      return bannerBackground == null ? super.getBannerBackground() : bannerBackground;
    } else {
      return super.getBannerBackground();
    }
  }

}
