/*
 * Table-cell counterpart of DecoratedEnumRenderer. It takes the same text, decoration and icon
 * steps using its own converter and that converter's context, then applies the table's colors,
 * font and border for the cell's selection and focus state.
 */
package com.install4j.gui.views.installer.dialogs;

import com.melmedor.DialogHelper;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.util.Collections;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Table cell renderer for enum values with optional decoration and icons.
 */
public class DecoratedEnumTableRenderer extends StyledTableCellRenderer {

  private EnumConverter converter;
  private ValueDecorator decorator;
  private Map icons;

  public DecoratedEnumTableRenderer(EnumConverter converter) {
    this(converter, null);
  }

  public DecoratedEnumTableRenderer(EnumConverter converter, ValueDecorator decorator) {
    // The two-argument form passes an empty icon map, so no icons are set.
    this(converter, Collections.EMPTY_MAP, decorator);
  }


  public DecoratedEnumTableRenderer(EnumConverter converter, Map icons, ValueDecorator decorator) {
    this.icons = icons;
    this.converter = converter;
    this.decorator = decorator;
    setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
  }

  protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    clearStyleRanges();

    // The converter's own context is used for every cell, not a per-cell context.
    String text = converter.toString(value, converter.getContext());
    boolean styledText = false;
    if (decorator != null) {
      text = decorator.decorate(value, text);
      styledText = decorator.isStyled();
    }

    // Markup is parsed only when the decorator reports styled output and the text is non-null;
    // otherwise the text, even null, is set as plain text.
    if (styledText && text != null) {
      StyledLabelBuilder.setStyledText(this, text);
    } else {
      setText(text);
    }

    if (icons != null && icons.size() > 0) {
      Icon icon = (Icon) icons.get(value);
      if (icon == null) {
        icon = DialogHelper.EMPTY_ICON;
      }
      setIcon(icon);
    }

    // Colors, font and border go on after text and icon, and opacity is set last so the installed
    // background is painted.
    ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
    setOpaque(true);
  }


}
