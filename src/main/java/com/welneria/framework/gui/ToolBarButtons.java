/*
 * Styles buttons as toolbar buttons: they take no focus, have rollover and small margins.
 * Icon-only buttons also hide their border and fill until rolled over, selected or pressed.
 */
package com.welneria.framework.gui;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Gives buttons the look of toolbar buttons: no focus, rollover border, small margins.
 */
public class ToolBarButtons {

    public static final Icon ADD_ICON = IconUtils.ADD_ICON;

    private static final String ROLLOVER_PROPERTY = "toolBarButtons.rollover";
    private static final Insets MARGIN = new Insets(2, 2, 2, 2);

    public static void configure(AbstractButton button) {
        button.setFocusable(false);
        button.setRequestFocusEnabled(false);
        button.setRolloverEnabled(true);
        button.setMargin(MARGIN);
        // The client property marks a button that has already been handled, so a repeated
        // configure call does not add a second change listener.
        if (button.getIcon() != null && (button.getText() == null || button.getText().length() == 0)
                && button.getClientProperty(ROLLOVER_PROPERTY) == null) {
            button.putClientProperty(ROLLOVER_PROPERTY, Boolean.TRUE);
            // icon-only buttons get no border until the mouse is over them
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            button.getModel().addChangeListener(e -> {
                // Any of the three states shows the border and fill again. A selected toggle
                // button keeps them when the mouse leaves.
                boolean active = button.getModel().isRollover() || button.getModel().isSelected() || button.getModel().isPressed();
                button.setBorderPainted(active);
                button.setContentAreaFilled(active);
            });
        }
    }

    private ToolBarButtons() {
    }
}
