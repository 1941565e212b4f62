/*
 * Checks a launcher name typed into the rename prompt. The trimmed text must not be empty and must
 * not equal the name of any other Renameable node in the same parent. Each failure shows a message
 * on the prompt dialog and returns false.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.editors.InputDialog;
import com.install4j.gui.views.editors.InputValidator;
import com.install4j.gui.views.tree.ConfigTreeNode;
import com.install4j.gui.views.tree.Renameable;

import javax.swing.JOptionPane;

class ProgramGroupNameValidator implements InputValidator {
  final ConfigTreeNode node;
  final ProgramGroupTreeView panel;

  ProgramGroupNameValidator(ProgramGroupTreeView panel, ConfigTreeNode node) {
    this.panel = panel;
    this.node = node;
  }

  public boolean validateInput(String input, InputDialog dialog) {
    String trimmed = input.trim();
    if (trimmed.length() == 0) {
      LookAndFeelSetup.showMessage(dialog, "The name must not be empty.", JOptionPane.ERROR_MESSAGE);
      return false;

    } else if (isNameDuplicate(trimmed, node, dialog)) {
      return false;
    }
    return true;
  }

  private boolean isNameDuplicate(String name, ConfigTreeNode node, InputDialog dialog) {
    // The node must have a parent to scan; the node itself is skipped by identity, so its current
    // name is accepted.
    final ConfigTreeNode nodeParent = (ConfigTreeNode)node.getParent();
    for (int i = 0, childCount = nodeParent.getChildCount(); i < childCount; i++) {
      ConfigTreeNode sibling = (ConfigTreeNode)nodeParent.getChildAt(i);
      if (sibling != node) {
        if (sibling instanceof Renameable && ((Renameable)sibling).getName().equals(name)) {
          LookAndFeelSetup.showMessage(dialog, "This name is already defined in the same folder.", JOptionPane.WARNING_MESSAGE);
          return true;
        }
      }
    }
    return false;
  }
}
