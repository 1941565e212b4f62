package com.welneria.framework.gui;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Base class of the framework's actions. Besides the standard values, an action may hold a
 * 24x24 icon under "largeIcon", a toolbar label under "toolbarText" (a String, or a String[]
 * with one entry per line) and its toolbar group under "buttonGroupTag"; the toolbar buttons
 * created here use them (see ToolbarIcons).
 */
public abstract class BaseAction extends AbstractAction {

    public static final String TOOLBAR_ICON_KEY = "largeIcon";
    public static final String TOOLBAR_TEXT_KEY = "toolbarText";

    /**
     * A button for a toolbar. With large, it shows icon and text as the icon mode of its group
     * says (large icon with text by default), otherwise only the small icon.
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
        if (large) {
            // icon and text follow the icon mode of the button's group
            ToolbarIcons.register(button, this);
        }
        if (button.getIcon() == null && button.getText() == null) {
            // without any icon the button shows the action's name
            button.setText((String) getValue(NAME));
        }
        ToolBarButtons.configure(button);
    }
}
