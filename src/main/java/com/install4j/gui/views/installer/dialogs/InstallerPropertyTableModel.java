/*
 * Adjusts incoming values before storing them in the property table. It also notifies the host
 * panel whenever a category row is read, and makes ValueProperty rows span every column.
 */
package com.install4j.gui.views.installer.dialogs;

import com.install4j.gui.views.installer.actions2.BeanPropertyPanel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InstallerPropertyTableModel extends PropertyTableModel {
  private BeanPropertyPanel editorHost;

  public InstallerPropertyTableModel(List properties, BeanPropertyPanel editorHost) {
    super(properties);
    this.editorHost = editorHost;
  }

  public void setValueAt(Object aValue, int row, int column) {
    Property property = getPropertyAt(row);
    Class propertyType = property.getType();
    if (propertyType != null) {
      // An object array equal element by element to the current value is not stored, so committing
      // an unchanged list does nothing; primitive arrays are excluded because the Object[] cast
      // would fail on them.
      if (propertyType.isArray() && !propertyType.getComponentType().isPrimitive()) {
        if (Arrays.equals((Object[]) aValue, (Object[]) property.getValue())) {
          return;
        }
      }
      // A Date property given a Calendar stores the Calendar's Date instead.
      if (propertyType == Date.class && aValue instanceof Calendar) {
        aValue = ((Calendar) aValue).getTime();
      }

      if (propertyType == String[].class && aValue != null && aValue.getClass() == Object[].class) {
        // a plain Object[] is not accepted as a String[] value
        aValue = null;
      }

      if (propertyType.isPrimitive() && aValue == null) {
        // primitive types can't be set to null
        return;
      }
    }
    super.setValueAt(aValue, row, column);
  }

  public Object getValueAt(int row, int col) {
    Property property = getPropertyAt(row);
    if (property.isCategoryRow()) {
      // Each read of a category row's cell calls onPropertySelected, not only the first.
      editorHost.onPropertySelected(property);
    }

    return super.getValueAt(row, col);
  }

  public CellSpan getCellSpanAt(int row, int column) {
    Property property = getPropertyAt(row);
    // Whatever column is asked, the span starts at column 0 and covers every column; with 2
    // columns, asking for (5, 1) gives a span at (5, 0) of 1 row by 2 columns.
    if (property != null && property instanceof ValueProperty) {
      return new CellSpan(row, 0, 1, getColumnCount());
    }
    return super.getCellSpanAt(row, column);
  }

}
