package com.welneria.framework.gui;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Combo box for the constants of an enum (or any fixed set of values), shown by their toString.
 */
public class EnumChooser extends JPanel {
    private final JComboBox comboBox;

    public EnumChooser(Object[] values) {
        super(new BorderLayout());
        setOpaque(false);
        comboBox = new JComboBox(values);
        add(comboBox, BorderLayout.CENTER);
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    public Object getSelectedValue() {
        return comboBox.getSelectedItem();
    }

    public void setSelectedValue(Object value) {
        comboBox.setSelectedItem(value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        comboBox.setEnabled(enabled);
    }
}
