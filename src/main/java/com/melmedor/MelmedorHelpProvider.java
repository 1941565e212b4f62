/*
 * Keeps no state: each override forwards to MelmedorResources or returns its window icon list,
 * except getProductName and getResourcePath, which return constants, and createHelpButton, which
 * builds a labelled button with the help icon before registering its help target.
 */
package com.melmedor;

import com.welneria.framework.ApplicationSupport;
import com.welneria.framework.gui.TabbedPaneUtils;

import java.awt.Component;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * ApplicationSupport implementation that routes dialogs, help, window icons and the product name
 * to MelmedorResources. It is installed by MelmedorApplication.createInstance.
 */
public class MelmedorHelpProvider extends ApplicationSupport {
  @Override
  public Enum showOptionDialog(Component parentComponent, String message, Enum options, Enum defaultOption, int optionType) {
    return MelmedorResources.showConfirmDialog(parentComponent, message, options, defaultOption, optionType);
  }

  @Override
  public void showMessage(Component parentComponent, String message, int optionType) {
    MelmedorResources.showMessage(parentComponent, message, optionType);
  }

  @Override
  public JButton createHelpButton(String jumpTarget) {
    // helpIcon is null when its image could not be found, because loadIcon returns null in that
    // case.
    JButton helpButton = new JButton("Help", TabbedPaneUtils.toButtonIcon(MelmedorResources.helpIcon));
    MelmedorResources.enableHelp(helpButton, jumpTarget);
    return helpButton;
  }

  @Override
  public void enableHelp(JComponent component, String helpId) {
    MelmedorResources.enableHelp(component, helpId);
  }

  @Override
  public void enableHelpKey(JRootPane component, String target) {
    MelmedorResources.enableHelpKey(component, target);
  }

  @Override
  public List getWindowIcons() {
    // Returns the shared list object itself, the same one the application uses for its own windows
    // and dialogs.
    return MelmedorResources.windowIcons;
  }

  @Override
  public String getProductName() {
    // Same fixed string that MelmedorApplication.getProductName returns.
    return "melmedor";
  }

  @Override
  public void showHelp(String target) {
    MelmedorResources.showHelp(target);
  }

  /**
   * Slash-separated form of the com.melmedor package, used as a resource path.
   */
  @Override
  public String getResourcePath() {
    return "com/melmedor";
  }
}
