/*
 * Base for every page of the media file wizard, tying each step to its MediaFileWizard and the
 * project configuration behind it. Finishing from any step passes control to the wizard's
 * onStepValidated, and button updates reach the framework only in a standalone wizard.
 */
package com.install4j.gui.views.media;

import com.welneria.framework.wizard.WizardController;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables.TextFieldVariableButton;

import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JTextField;

abstract public class PlatformWizardStep extends WizardController {

  // Sub-steps are nested under the preceding top-level step.
  private boolean subStep;

  public PlatformWizardStep(MediaFileWizard wizard, String name) {
    super(wizard, name);
  }

  @Override
  public void loadSettings() {
  }

  @Override
  public void saveSettings() {
  }

  public boolean isSubStep() {
    return subStep;
  }

  public void setSubStep(boolean subStep) {
    this.subStep = subStep;
  }

  @Override
  public void onFinish() {
    // The wizard validates the type step, this step and every platform step before moving to the
    // finished page.
    getWizard().onStepValidated(this);
  }

  public String getDisplayName() {
    return getName();
  }

  public MediaFileWizard getWizard() {
    return (MediaFileWizard) super.getWizard();
  }

  public MainFrame getOwner() {
    return getWizard().getParentFrame().getContext();
  }

  public ProjectConfig2 getOptions() {
    return getOwner().getProjectConfig();
  }

  public JComponent createFieldComponent(JTextField tf) {
    return TextFieldVariableButton.createButton(tf, getWizard().getParentFrame().getContext());
  }

  @Override
  public void updateButtons() {
    // A wizard built with standalone false leaves the buttons untouched.
    if (getWizard().isStandalone()) {
      super.updateButtons();
    }
  }

  public void writeHtml(PrintWriter pw, InstallerMediaConfig mediaFile) {
  }

  public boolean isDynamic() {
    return false;
  }

  public String getHelpText() {
    return null;
  }

  protected boolean validateUrlField(JTextField tf) {
    // Blank input fails first, through checkNotEmpty, before any URL parsing.
    if (!checkNotEmpty(getName(), tf, "HTTP download URL"))
      return false;
    String text = tf.getText().trim();
    if (!containsVariable(text)) {
      try {
        URL url = new URL(text);
        String cmp = url.getProtocol().toLowerCase();
        if (!cmp.equals("http") && !cmp.equals("https")) {
          showInputError("a HTTP download URL that starts with http://", tf);
          return false;
        }
      } catch (MalformedURLException e) {
        showInputError("a valid HTTP download URL", tf);
        return false;
      }
    }
    return true;
  }

  protected boolean containsVariable(String text) {
    // Any occurrence of "${" counts, even without a closing brace.
    return text.contains("${");
  }
}
