/*
 * Property table for installer element settings. The constructor applies the shared table look,
 * sets an optional margin color, and adds extra row height where needed. It renders values with
 * PropertyValueCellRenderer and shows a tooltip for multiline values.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.util.SystemInfo;
import com.install4j.gui.views.installer.actions2.BeanPropertyPanel;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

public class InstallerPropertyTable extends PropertyTable {
    private boolean backgroundEnabled;
    private BeanPropertyPanel installerContext;

    public InstallerPropertyTable(BeanPropertyPanel installerContext, boolean backgroundEnabled) {
        this.installerContext = installerContext;
        this.backgroundEnabled = backgroundEnabled;
        TabbedPaneUtils.configureTable(this);
        // The custom margin color is used only when this table has backgrounds enabled and the
        // theme defines one. Black is ignored.
        if (TabbedPaneUtils.hasCustomBackground() && backgroundEnabled) {
            Color color = TabbedPaneUtils.getMarginBackground();
            if (!color.equals(Color.BLACK)) {
                setMarginBackground(color);
            }
        }
        if (SystemInfo.needsExtraRowHeight() || TabbedPaneUtils.needsExtraRowHeight()) {
            // Adds 5 pixels to each row, for example 16 becomes 21.
            setRowHeight(getRowHeight() + 5);
        }
    }

    public boolean getBackgroundEnabled() {
        return backgroundEnabled;
    }

    protected TableCellRenderer createPropertyCellRenderer() {
        return new PropertyValueCellRenderer();
    }

    public BeanPropertyPanel getInstallerContext() {
        return installerContext;
    }

    /**
     * A multiline renderer shows only the first line, so a tooltip is forced when the converted
     * text holds a newline. Example: a\nb returns true, while a single line falls through to the
     * superclass rule.
     */
    protected boolean needToolTip(int row, int column, MouseEvent event) {
        Property property = ((PropertyTableModel) getModel()).getPropertyAt(row);
        if (property == null) {
            return false;
        }

        TableCellRenderer cellRenderer = CellRendererManager.getRenderer(property.getType(), property.getEditorContext());

        if (cellRenderer instanceof MultilineTextCellRenderer) {
            ObjectConverter converter = ObjectConverterManager.getConverter(property.getType(), property.getConverterContext());
            if (converter != null) {

                String text = converter.toString(property.getValue(), property.getConverterContext());
                if (text.contains("\n")) {
                    return true;
                }
            }
        }
        return super.needToolTip(row, column, event);
    }
}
