/*
 * Creates one radio button per value and keeps them in a map ordered by value, all in a single
 * ButtonGroup so that at most one is selected. Selection is read and written through the values,
 * not the buttons. Whether the buttons are enabled depends on two inputs: the flag from
 * setButtonsEnabled and, if one is set, the selected state of an enabling button.
 */
package com.welneria.framework.gui;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * One radio button per value (usually the constants of an enum), in one button group.
 * The button text is the value's toString().
 */
public class RadioButtonGroup {

    /**
     * Insertion order fixes the order in which addTo adds the buttons and in which
     * getSelectedValue searches. A duplicate value keeps only its last button in the map, although
     * the earlier button stays in the group.
     */
    private final Map<Object, JRadioButton> buttons = new LinkedHashMap<Object, JRadioButton>();
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private AbstractButton enablingButton;
    private boolean buttonsEnabled = true;

    public RadioButtonGroup(Object[] values) {
        for (Object value : values) {
            JRadioButton button = new JRadioButton(String.valueOf(value));
            buttons.put(value, button);
            buttonGroup.add(button);
        }
        if (values.length > 0) {
            // The group starts with the first value selected, so getSelectedValue returns null
            // only after a clearSelection.
            buttons.get(values[0]).setSelected(true);
        }
    }

    public JRadioButton getButton(Object value) {
        return buttons.get(value);
    }

    public Object getSelectedValue() {
        for (Map.Entry<Object, JRadioButton> entry : buttons.entrySet()) {
            if (entry.getValue().isSelected()) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void setSelectedValue(Object value) {
        JRadioButton button = buttons.get(value);
        if (button != null) {
            button.setSelected(true);
        } else {
            // An unknown value, including null, leaves no button selected.
            buttonGroup.clearSelection();
        }
    }

    public boolean isSelected(Object value) {
        JRadioButton button = buttons.get(value);
        return button != null && button.isSelected();
    }

    /**
     * True if the source of an event is one of the buttons of this group.
     */
    public boolean isSource(Object source) {
        // containsValue compares the source against the buttons themselves.
        return source != null && buttons.containsValue(source);
    }

    public void addActionListener(ActionListener listener) {
        for (JRadioButton button : buttons.values()) {
            button.addActionListener(listener);
        }
    }

    public void addTo(Container container) {
        for (JRadioButton button : buttons.values()) {
            container.add(button);
        }
    }

    /**
     * Adds every button with the same layout constraints.
     */
    public void addTo(Container container, Object constraints) {
        for (JRadioButton button : buttons.values()) {
            container.add(button, constraints);
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        buttonsEnabled = enabled;
        // The flag alone does not decide. A selected enabling button is also needed, if one is
        // set.
        updateEnabled();
    }

    /**
     * The buttons are only enabled while the given button (e.g. a check box) is selected.
     */
    public void setEnablingButton(AbstractButton button) {
        enablingButton = button;
        // The listener keeps the buttons in step as the enabling button is toggled. The call below
        // applies its current state straight away.
        button.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateEnabled();
            }
        });
        updateEnabled();
    }

    private void updateEnabled() {
        // Example: with setButtonsEnabled(true) and the check box unchecked, enabled is true &&
        // false, so every button is disabled.
        boolean enabled = buttonsEnabled && (enablingButton == null || enablingButton.isSelected());
        for (JRadioButton button : buttons.values()) {
            button.setEnabled(enabled);
        }
    }
}
