package com.welneria.framework.gui;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Base class of the framework's actions. Besides the standard values, an action may hold a
 * 24x24 icon under "largeIcon" and a toolbar label under "toolbarText" (a String, or a String[]
 * with one entry per line); the toolbar buttons created here use them.
 */
public abstract class BaseAction extends AbstractAction {

    public static final String LARGE_ICON_KEY = "largeIcon";
    public static final String TOOLBAR_TEXT_KEY = "toolbarText";

    /**
     * A button for a toolbar. With large, it shows the large icon and the toolbar text below it,
     * otherwise only the small icon.
     */
    public JButton createToolBarButton(boolean large) {
        JButton button = new JButton();
        configureToolBarButton(button, large);
        return button;
    }

    /**
     * Like createToolBarButton, but a toggle button that keeps its selected state.
     */
    public JToggleButton createToggleButton(boolean large) {
        JToggleButton button = new JToggleButton();
        configureToolBarButton(button, large);
        return button;
    }

    protected void configureToolBarButton(AbstractButton button, boolean large) {
        button.setAction(this);
        button.setHideActionText(true);
        button.setText(null);
        Icon largeIcon = (Icon) getValue(LARGE_ICON_KEY);
        if (large) {
            if (largeIcon != null) {
                button.setIcon(largeIcon);
            }
            String text = getToolBarText(this);
            if (text != null) {
                button.setText(text);
                button.setVerticalTextPosition(SwingConstants.BOTTOM);
                button.setHorizontalTextPosition(SwingConstants.CENTER);
            }
        }
        if (button.getIcon() == null && button.getText() == null) {
            // without any icon the button shows the action's name
            button.setText((String) getValue(NAME));
        }
        ToolBarButtons.configure(button);
    }

    /**
     * The toolbar text of the action as a button label; several lines become HTML lines.
     */
    static String getToolBarText(javax.swing.Action action) {
        Object value = action.getValue(TOOLBAR_TEXT_KEY);
        if (value instanceof String[]) {
            String[] lines = (String[]) value;
            StringBuilder buffer = new StringBuilder("<html><center>");
            for (int i = 0; i < lines.length; i++) {
                if (i > 0) {
                    buffer.append("<br>");
                }
                buffer.append(lines[i]);
            }
            return buffer.append("</center></html>").toString();
        } else if (value != null) {
            return value.toString();
        }
        return null;
    }
}
