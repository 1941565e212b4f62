// Stand-in for JIDE Grids' com.jidesoft.combobox.FontExComboBox (commercial, not served by any registry): a combo box for
// a Font, typed as the font converter's text or chosen from the font families, keeping style and size.
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class FontExComboBox extends AbstractComboBox {
    public FontExComboBox() {
        setType(Font.class);
    }

    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(this, Font.class);
    }

    public PopupPanel createPopupComponent() {
        Font current = getSelectedItem() instanceof Font ? (Font) getSelectedItem() : null;
        int style = current != null ? current.getStyle() : Font.PLAIN;
        int size = current != null ? current.getSize() : 12;
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        Font[] fonts = new Font[families.length];
        for (int i = 0; i < families.length; i++) {
            fonts[i] = new Font(families[i], style, size);
        }
        return new ListPopupPanel(fonts, new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, ((Font) value).getFamily(), index, isSelected, cellHasFocus);
            }
        });
    }
}
