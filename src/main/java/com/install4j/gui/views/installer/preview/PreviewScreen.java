/*
 * The screen object that the preview envelope hosts, standing for the real screen held by
 * PreviewDialog. It keeps the form panel handed to it and returns that panel as its component,
 * leaves scrolling to the real screen, and supplies titles: the real ones for form screens and
 * fixed notices otherwise. Its next step closes and disposes the dialog, and the back and cancel
 * buttons are hidden.
 */
package com.install4j.gui.views.installer.preview;

import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.beans.screens.BannerFormScreen;
import com.install4j.runtime.beans.screens.FormScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PreviewScreen extends AbstractInstallerScreen implements FormPanelContainer {

  private JPanel formPanel;

  private PreviewDialog dialog;

  public PreviewScreen(PreviewDialog dialog) {
    this.dialog = dialog;
  }

  public void setFormPanel(JPanel formPanel, FormEnvironment formEnvironment) {
    // The environment argument is dropped, and getFormEnvironment returns null regardless.
    this.formPanel = formPanel;
  }

  @Override
  public boolean isScrollFormPanel() {
    // Requires the previewed screen to implement FormPanelContainer, or the cast throws.
    return ((FormPanelContainer)getScreen()).isScrollFormPanel();
  }

  public FormEnvironment getFormEnvironment() {
    return null;
  }

  public Screen getScreen() {
    return dialog.getScreen();
  }

  public JComponent createComponent() {
    // Returns null until setFormPanel has been called.
    return formPanel;
  }

  @Override
  public String getTitle() {
    if (isFormScreen()) {
      final String title = dialog.getScreen().getTitle();
      // A form screen with an empty title shows the bracketed placeholder, while a title such as
      // "Welcome" is shown as it is.
      return title.isEmpty() ? "[Title has not yet been set]" : title;
    } else {
      // Other screens get a fixed notice in place of their title and subtitle.
      return "This is a structural preview of your form";
    }
  }

  @Override
  public String getSubTitle() {
    if (isFormScreen()) {
      final String subTitle = dialog.getScreen().getSubTitle();
      return subTitle.isEmpty() ? "[Subtitle has not yet been set]" : subTitle;
    } else {
      return "Note that the appearance of your screen might be different";
    }
  }

  private boolean isFormScreen() {
    final Screen screen = dialog.getScreen();
    return screen instanceof BannerFormScreen || screen instanceof FormScreen;
  }

  public boolean isFillVertical() {
    return true;
  }

  public boolean isFillHorizontal() {
    return true;
  }

  public boolean next() {
    // Hiding first restores the shared installer state, then dispose releases the window.
    // Returning false reports that the step did not proceed.
    dialog.setVisible(false);
    dialog.dispose();
    return false;
  }

  public boolean previous() {
    return false;
  }

  @Override
  public boolean isPreviousVisible() {
    return false;
  }

  public boolean isCancelVisible() {
    return false;
  }
}
