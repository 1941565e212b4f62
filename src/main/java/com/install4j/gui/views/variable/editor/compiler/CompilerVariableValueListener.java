/*
 * Key listener for the compiler variable value field. It reports the selected variable's stored
 * value as the text before editing, reading it from the owner panel's current selection on each
 * call.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.welneria.framework.util.Refreshable;
import com.install4j.config.variable.Variable;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class CompilerVariableValueListener extends TextChangeAdapter {
  final CompilerVariableValuePanel owner;

  CompilerVariableValueListener(CompilerVariableValuePanel owner, MainFrame mainFrame, Refreshable refreshable) {
    super(mainFrame, refreshable);
    this.owner = owner;
  }

  @Override
  public String getOriginalText() {
    return ((Variable)owner.getSelectedObject()).getValue();
  }
}
