/*
 * Key listener for text fields: it reports the editor's stored value as the original text.
 */
package com.install4j.gui.views.variableeditors;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class TextFieldKeyListener extends TextChangeAdapter {
  final TextValueEditor editor;

  TextFieldKeyListener(TextValueEditor editor, MainFrame owner, Refreshable listener) {
    super(owner, listener);
    this.editor = editor;
  }

  /**
   * The baseline is the value last given to updateValue, not the live field text.
   */
  @Override
  public String getOriginalText() {
    return editor.getStoredValue();
  }
}
