/*
 * Base for the entry wizard's pages. It ties each page to its EntryWizard and hands finishing to
 * that wizard's onPageValidated, which checks every page before the finish page is shown.
 */
package com.install4j.gui.views.fileset;

import com.welneria.framework.wizard.WizardController;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables.TextFieldVariableButton;

import javax.swing.JComponent;
import javax.swing.JTextField;

public abstract class EntryWizardPage extends WizardController {

  public EntryWizardPage(EntryWizard owner, String name) {
    super(owner, name);
  }

  @Override
  public void onShow() {

  }

  @Override
  public void onFinish() {
    ((EntryWizard) getWizard()).onPageValidated(this);
  }

  /**
   * Defaults to the page's name; definePages uses this value as the step label.
   */
  public String getPageName() {
    return getName();
  }

  public EntryWizard getEntryWizard() {
    return (EntryWizard) getWizard();
  }

  public MainFrame getOwner() {
    return getEntryWizard().getMainFrame();
  }

  @Override
  public abstract String getKey();

  public JComponent createFieldComponent(JTextField field) {
    return TextFieldVariableButton.createButton(field, getEntryWizard().getMainFrame());
  }

}
