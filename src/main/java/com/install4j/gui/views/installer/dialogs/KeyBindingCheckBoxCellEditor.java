/*
 * Boolean cell editor that puts the check box at the left of an opaque, non-focusable panel and
 * returns that panel, colored for the selection state. The panel is a KeyForwardingPanel. It
 * passes key bindings to the check box through JComponent's protected processKeyBinding, which is
 * obtained once by reflection and kept in PROCESS_KEY_BINDING_METHOD.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class KeyBindingCheckBoxCellEditor extends BooleanCheckBoxCellEditor {
    /**
     * Resolved once when the class loads. It is null if the lookup or setAccessible throws, and
     * then every forwarded key binding reports not handled.
     */
    static final Method PROCESS_KEY_BINDING_METHOD = createProcessKeyBindingMethod();

    private static Method createProcessKeyBindingMethod() {
        try {
            Method method = JComponent.class.getDeclaredMethod("processKeyBinding", KeyStroke.class, KeyEvent.class, int.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            return null;
        }
    }

    private JPanel panel;

    protected void configureCheckBox() {
        super.configureCheckBox();
        // Built after the superclass setup, then _checkBox is placed at the west edge so it keeps
        // its preferred width instead of filling the cell.
        panel = new KeyForwardingPanel(this);
        panel.setOpaque(true);
        panel.setLayout(new BorderLayout());
        panel.setFocusable(false);
        panel.add(_checkBox, BorderLayout.WEST);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The superclass call sets up the check box for this value. The panel then gets the
        // table's selection or normal colors and the table's font.
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        if (isSelected) {
            JideSwingUtilities.installColorsAndFont(panel, table.getSelectionBackground(), table.getSelectionForeground(), table.getFont());
        } else {
            JideSwingUtilities.installColorsAndFont(panel, table.getBackground(), table.getForeground(), table.getFont());
        }
        return panel;
    }

}
