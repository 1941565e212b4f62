/*
 * A dialog whose entire content is a DistributionTreePanel; it takes its title from the panel and
 * focuses the panel's tree when shown. The static create factory chooses a constructor based on
 * the owner type. OK closes the dialog only when the OK button is enabled and the panel accepts
 * the selection, and cancel closes it only when the panel stops editing. Hiding the dialog
 * disposes it, so each showing needs a new instance.
 */
package com.install4j.gui.views.distfiles;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.BaseDialog;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;

public class DistributionChooserDialog extends BaseDialog {
  public static final String DIALOG_ID = "install4j.steps.files.dialogs.chooser";
  private static final int DEFAULT_WIDTH = 400;
  private static final int DEFAULT_HEIGHT = 400;

  private DistributionTreePanel chooserPanel;

  /**
   * Any owner that is not a BaseDialog is cast to BaseFrame, so any other Window subclass throws
   * ClassCastException; a null owner passes the cast.
   */
  public static DistributionChooserDialog create(DistributionTreePanel chooserPanel, Window ownerWindow) {
    if (ownerWindow instanceof BaseDialog) return new DistributionChooserDialog(chooserPanel, (BaseDialog)ownerWindow);
    else return new DistributionChooserDialog(chooserPanel, (BaseFrame)ownerWindow);
  }

  private DistributionChooserDialog(DistributionTreePanel chooserPanel, BaseDialog owner) {
    super(owner);
    initialize(chooserPanel);
  }

  private DistributionChooserDialog(DistributionTreePanel chooserPanel, BaseFrame owner) {
    super(owner);
    initialize(chooserPanel);
  }

  /**
   * The panel is stored before initDialog runs, so the content and title hooks can already read it
   * if building the dialog calls them.
   */
  private void initialize(DistributionTreePanel chooserPanel) {
    this.chooserPanel = chooserPanel;

    initDialog();
  }

  protected void dialogShown() {
    super.dialogShown();
    chooserPanel.focusTree();
  }

  protected String getHelpId() {
    return DIALOG_ID;
  }

  protected String getDialogTitle() {
    return chooserPanel.getTitle();
  }

  protected JComponent createContent() {
    return chooserPanel;
  }

  protected int getPreferredWidth() {
    return DEFAULT_WIDTH;
  }

  protected int getPreferredHeight() {
    return DEFAULT_HEIGHT;
  }

  /**
   * The button state is checked here because okPressed is also reached from the tree's
   * double-click listener without the button being pressed. acceptSelection also records the
   * chosen file in the panel.
   */
  protected void okPressed() {
    if (getOkButton().isEnabled() && chooserPanel.acceptSelection())
      super.okPressed();
  }

  /**
   * stopEditing cancels any edit in progress in the tree before the dialog closes.
   */
  protected void onCancel() {
    if (chooserPanel.stopEditing())
      super.onCancel();
  }

  /**
   * Disposing on hide frees the dialog, which is why DistributionTreePanel.show creates a new one
   * each time.
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (!visible)
      dispose();
  }

  /**
   * The method is redeclared in this package so that DistributionTreePanel, which is in the same
   * package, can enable and disable the OK button.
   */
  protected JButton getOkButton() {
    return super.getOkButton();
  }

  protected String getDialogName() {
    return "DistributionFileChooserDialog";
  }
}
