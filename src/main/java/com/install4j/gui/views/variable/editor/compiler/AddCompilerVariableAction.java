/*
 * Menu action that adds a compiler variable to the compiler variable tree. The tree is handed to
 * the base action, and the first argument is kept as the owner.
 */
package com.install4j.gui.views.variable.editor.compiler;

import com.install4j.gui.views.a.c.actions.NewItemAction;

import javax.swing.Action;

class AddCompilerVariableAction extends NewItemAction {
  final CompilerVariablesTree owner;

  public AddCompilerVariableAction(CompilerVariablesTree owner, CompilerVariablesTree tree) {
    super(tree);
    this.owner = owner;
    putValue(Action.NAME, "Add Compiler Variable");
    putValue(Action.SHORT_DESCRIPTION, "Add a compiler variable to the tree of compiler variables");
  }
}
