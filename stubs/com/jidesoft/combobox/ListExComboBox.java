// Stand-in for JIDE Grids' com.jidesoft.combobox.ListExComboBox (commercial, not served by any registry): a combo box
// whose popup lists the items of a ComboBoxModel, drawn by its list cell renderer.
package com.jidesoft.combobox;

import java.awt.Component;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ListExComboBox extends AbstractComboBox {
    private final ComboBoxModel model;
    private ListCellRenderer renderer;

    public ListExComboBox(ComboBoxModel model, Class type) {
        this.model = model;
        setType(type);
    }

    public void setRenderer(ListCellRenderer renderer) {
        this.renderer = renderer;
    }

    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(this, getType());
    }

    public PopupPanel createPopupComponent() {
        Object[] items = new Object[model.getSize()];
        for (int i = 0; i < items.length; i++) {
            items[i] = model.getElementAt(i);
        }
        return new ListPopupPanel(items, renderer != null ? renderer : new ItemRenderer());
    }

    /**
     * Shows the items as the combo box converts them to text.
     */
    private class ItemRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            return super.getListCellRendererComponent(list, convertToString(value, getType()), index, isSelected, cellHasFocus);
        }
    }
}
