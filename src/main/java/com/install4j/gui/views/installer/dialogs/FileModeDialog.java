/*
 * Asks whether a file is packaged separately as an external file or chosen from the installed
 * distribution directory. createComponents builds two radio buttons in one group with the external
 * option preselected. createContent lays the buttons out, each with an explanatory hint, and
 * getFileMode reads which button is selected.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;

import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class FileModeDialog extends BaseDialog {
  private JRadioButton externalButton;
  private JRadioButton installedButton;
  private ButtonGroup buttonGroup;

  /**
   * A window that is not a BaseFrame is cast to BaseDialog, so any other window type throws
   * ClassCastException.
   */
  public static FileModeDialog create(Window window) {
    if (window instanceof BaseFrame) {
      return new FileModeDialog((BaseFrame) window);
    } else {
      return new FileModeDialog((BaseDialog) window);
    }
  }

  private FileModeDialog(BaseDialog parent) {
    super(parent);
    initDialog();
  }

  private FileModeDialog(BaseFrame parent) {
    super(parent);
    initDialog();
  }

  /**
   * Only EXTERNAL or INTERNAL comes back, never INTERNAL_OR_EXTERNAL; the installed-file button
   * maps to INTERNAL.
   */
  public FileLocation getFileMode() {
    return externalButton.isSelected() ? FileLocation.EXTERNAL : FileLocation.INTERNAL;
  }

  protected String getHelpId() {
    return null;
  }

  protected String getDialogTitle() {
    return "Choose File Mode";
  }

  protected void createComponents() {
    super.createComponents();

    // External starts selected, so getFileMode returns EXTERNAL unless the installed option is
    // picked.
    externalButton = new JRadioButton("Package external file separately", true);
    installedButton = new JRadioButton("Select installed file from distribution directory");

    buttonGroup = new ButtonGroup();
    buttonGroup.add(installedButton);
    buttonGroup.add(externalButton);
  }

  protected JComponent createContent() {
    // A paragraph gap separates the first two rows, the external button and its hint, from the
    // last two rows, the installed button and its hint; the width is fixed at 400.
    JPanel panel = new JPanel(new MigLayout("wrap, width 400", "[grow]", "[][]para[][]"));
    panel.add(externalButton);
    // indentGap comes from the superclass and indents each hint under its button.
    panel.add(new HintLabel("If you choose this option, the file will be packaged separately into the installer so it can be " +
        "used before the \"Install File\" action has run."), "grow, gapleft" + indentGap);
    panel.add(installedButton);
    panel.add(new HintLabel("If you choose this option, this file can only be accessed after the \"Install File\" action has run. The selected file name will be prefixed with " +
        "${installer:sys.installationDir}" + File.separator + " or the name of the selected installation root."), "grow, gapleft" + indentGap);

    panel.setBorder(BorderFactory.createTitledBorder("File Mode"));

    return panel;
  }

  protected int getPreferredWidth() {
    return -1;
  }

  protected int getPreferredHeight() {
    return -1;
  }
}
