/*
 * Variant of CustomScriptPanel that supplies the "txt" and "sh" extensions and the "custom script
 * files" label, passing its constructor arguments to the base class unchanged.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.wizard.WizardController;
import com.install4j.gui.MainFrame;

public class ScriptFileEditor extends CustomScriptPanel {

  private static final String[] EXTENSIONS = new String[] {"txt", "sh"};

  public ScriptFileEditor(WizardController context, MainFrame mainFrame, String title) {
    super(context, mainFrame, title);
  }

  @Override
  protected String[] getExtensions() {
    return EXTENSIONS;
  }

  @Override
  protected String getDialogTitle() {
    return "custom script files";
  }
}
