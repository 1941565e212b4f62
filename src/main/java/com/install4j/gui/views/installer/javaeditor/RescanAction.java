/*
 * Input-handler provider for JavaEditor: it casts the editor to JavaEditor and returns the rescan
 * action from its KeyMapEditor, so key bindings reuse that instance.
 */
package com.install4j.gui.views.installer.javaeditor;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.editing.text.actions.EditorActionProvider;

import javax.swing.Action;

final class RescanAction extends EditorActionProvider 
{

  RescanAction(Class editorClass) {
      super(editorClass);
  }

  protected Action getAction(JavaEditor editor) {
      return ((KeyMapEditor)editor.getActionSet()).getRescanAction();
  }

  @Override
  protected Action createAction(SyntaxEditor handler) {
      return getAction((JavaEditor)handler);
  }
}
