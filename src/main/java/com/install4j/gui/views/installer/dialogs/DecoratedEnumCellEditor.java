/*
 * Enum combo-box cell editor whose list items are drawn by DecoratedEnumRenderer. The renderer
 * reads this editor's converter and its optional decorator and icon map, which is why these fields
 * are package-visible.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.grid.EnumCellEditor;

import java.util.Map;

import javax.swing.ComboBoxModel;

/**
 * CellEditor to show a list of Enum type.
 */
public class DecoratedEnumCellEditor extends EnumCellEditor {
  /**
   * Maps enum values to icons; a null or empty map means the renderer sets no icon.
   */
  Map icons;
  ValueDecorator decorator;

  public DecoratedEnumCellEditor(EnumConverter converter) {
    this(converter, null);
  }


  public DecoratedEnumCellEditor(EnumConverter converter, ValueDecorator decorator) {
    this(converter, null, decorator);
  }

  public DecoratedEnumCellEditor(EnumConverter converter, Map icons, ValueDecorator decorator) {
    super(converter);
    this.icons = icons;
    this.decorator = decorator;
  }

  protected ListExComboBox createListComboBox(ComboBoxModel delegate, Class type) {
    final ListExComboBox editor = super.createListComboBox(delegate, type);
    // Not editable, so only the listed values can be picked.
    editor.setEditable(false);

    editor.setRenderer(new DecoratedEnumRenderer(this));
    return editor;
  }

}
