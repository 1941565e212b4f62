/*
 * Draws each item in DecoratedEnumCellEditor's list: it converts the value to text with that
 * editor's converter and context, lets the decorator rewrite the text, and parses the result as
 * styled markup only when the decorator reports styled output.
 */
package com.install4j.gui.views.installer.dialogs;

import com.melmedor.DialogHelper;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;
import javax.swing.JList;

class DecoratedEnumRenderer extends StyledListCellRenderer {
  final DecoratedEnumCellEditor owner;

  DecoratedEnumRenderer(DecoratedEnumCellEditor decoratedEnumCellEditor) {
    owner = decoratedEnumCellEditor;
    setOpaque(true);
  }

  protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // The renderer is reused for every item, so style ranges from the previous item are cleared
    // first.
    clearStyleRanges();

    String text = owner.getConverter().toString(value, owner.getConverterContext());
    boolean styledText = false;
    if (owner.decorator != null) {
      text = owner.decorator.decorate(value, text);
      styledText = owner.decorator.isStyled();
    }

    if (styledText && text != null) {
      StyledLabelBuilder.setStyledText(this, text);
    } else {
      setText(text);
    }

    // With a non-empty icon map, values missing from it get EMPTY_ICON instead of no icon.
    if (owner.icons != null && owner.icons.size() > 0) {
      Icon icon = (Icon) owner.icons.get(value);
      if (icon == null) {
        icon = DialogHelper.EMPTY_ICON;
      }
      setIcon(icon);
    }


  }
}
