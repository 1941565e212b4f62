/*
 * Cell editor for tables and trees that wraps its text field in a decorator panel. It keeps
 * keyboard focus on the field inside that panel and hands focus to a given component when editing
 * ends. For trees it sizes the field to the edited node's text, within the visible width, before
 * showing it.
 */
package com.install4j.gui.views.editors;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.gui.AbstractTextCellEditor;
import com.welneria.framework.gui.EditValidator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JTree;

public class TextFieldCellEditor2 extends AbstractTextCellEditor {

  private JTextField textField;
  private JComponent focusTarget;
  private FieldDecorator componentFactory;

  public TextFieldCellEditor2(JTextField textField, EditValidator tablePopupHandler, JComponent focusTarget, FieldDecorator componentFactory) {
    // Installs the text field listeners immediately; subclasses can pass false and call
    // setupTextField once their own setup is done.
    this(textField, tablePopupHandler, focusTarget, componentFactory, true);
  }

  protected TextFieldCellEditor2(JTextField textField, EditValidator tablePopupHandler, JComponent focusTarget, FieldDecorator componentFactory, boolean addListener) {
    this.textField = textField;
    this.focusTarget = focusTarget;
    this.componentFactory = componentFactory;
    if (addListener) {
      setupTextField(textField, tablePopupHandler);
    }
  }

  @Override
  public boolean stopCellEditing() {
    // With no focus target it behaves like the base class. Otherwise focus moves only when the
    // base editor actually stopped, so a stop that fails leaves focus in the field.
    if (focusTarget == null) {
      return super.stopCellEditing();
    }
    boolean stopped = super.stopCellEditing();
    if (stopped) {
      focusTarget.requestFocus();
    }
    return stopped;
  }

  @Override
  public void cancelCellEditing() {
    if (focusTarget == null) {
      super.cancelCellEditing();
      return;
    }
    // Cancelling returns no result, so focus is handed to the target unconditionally.
    super.cancelCellEditing();
    focusTarget.requestFocus();
  }

  public JTextField getTextField() {
    return textField;
  }

  @Override
  protected JComponent createComponent(JTextField textField) {
    JComponent panel = componentFactory.wrapTextField(textField);
    // The panel and every child except the text field are unfocusable, and the panel is a focus
    // cycle root, so traversal inside the editor reaches only the text field.
    panel.setFocusable(false);
    panel.setFocusCycleRoot(true);
    for (int i = 0; i < panel.getComponentCount(); i++) {
      Component comp = panel.getComponent(i);
      if (comp != textField) {
        comp.setFocusable(false);
      }
    }
    return panel;
  }

  @Override
  public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
    String name = value.toString();
    FontMetrics fm = textField.getFontMetrics(textField.getFont());
    Insets insets = textField.getInsets();

    Rectangle pathBounds = tree.getPathBounds(tree.getSelectionPath());

    // Width is the text width plus insets, capped by the parent width minus the node's x offset
    // and fixed margins, but never below twelve 'm' widths. Example: 'm' 8 px, parent 300 px, node
    // at x 40, text 500 px: the cap 300-20-40-30=210 beats 500, and 210 exceeds the 96 px minimum.
    int width = Math.max(fm.charWidth('m') * 12, Math.min(tree.getParent().getWidth() - 20 - pathBounds.x - 30, fm.stringWidth(name)+insets.left+insets.right));
    Dimension preferredSize = textField.getPreferredSize();
    // Only the width is replaced; the field keeps its current preferred height.
    preferredSize.width = width;
    textField.setPreferredSize(preferredSize);

    return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
  }
}
