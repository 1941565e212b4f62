/*
 * Turns the entries collected through the inherited action container into a non-floating,
 * rollover, borderless, non-opaque JToolBar. Entries keep the section they were added to, and two
 * private marker objects stand for glue and a fixed gap. create walks getItems() in order:
 * separators become deferred separators, markers become Box fillers, and every other entry becomes
 * a button or component through createComponent. The toolbar can be built in either orientation,
 * and each call makes a new JToolBar.
 */
package com.welneria.framework.gui.toolbar;

import com.welneria.framework.gui.ActionGroup;
import com.welneria.framework.gui.BaseAction;
import com.welneria.framework.gui.DropDownButton;
import com.welneria.framework.gui.ToolBarButtons;
import com.welneria.framework.gui.actions.ActionContainer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Builds a horizontal or vertical toolbar from sections of actions, buttons and components.
 * Separators are only shown between items; glue pushes the following items to the far end.
 */
public class ToolBarBuilder extends ActionContainer {

    /**
     * These are identity markers. Only the reference comparison in create tells them apart from
     * real entries.
     */
    private static final Object GLUE = new Object();
    private static final Object GAP = new Object();
    /**
     * A gap adds a rigid area this many pixels wide and high, in either orientation.
     */
    private static final int GAP_SIZE = 6;

    private final boolean horizontal;

    public ToolBarBuilder(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void addButton(AbstractButton button, int section) {
        addComponent(button, section);
    }

    public void addComponent(JComponent component, int section) {
        // Null components are ignored rather than stored.
        if (component != null) {
            addEntry(component, section);
        }
    }

    /**
     * Adds a toggle button whose selected state follows the action's Action.SELECTED_KEY.
     */
    public void addToggleAction(Action action, int section) {
        if (action != null) {
            // A non-null SELECTED_KEY is what isToggle tests, so setting FALSE makes
            // createComponent build a toggle button. An existing value is kept.
            if (action.getValue(Action.SELECTED_KEY) == null) {
                action.putValue(Action.SELECTED_KEY, Boolean.FALSE);
            }
            addAction(action, section);
        }
    }

    public void addGlue(int section) {
        addEntry(GLUE, section);
    }

    public void addGap(int section) {
        addEntry(GAP, section);
    }

    /**
     * The toolbar in the orientation given to the constructor.
     */
    public JToolBar getComponent() {
        return create(horizontal);
    }

    public JToolBar createHorizontal() {
        return create(true);
    }

    public JToolBar createVertical() {
        return create(false);
    }

    private JToolBar create(boolean horizontal) {
        JToolBar toolBar = new JToolBar(horizontal ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setBorderPainted(false);
        toolBar.setOpaque(false);
        List<Object> items = getItems();
        boolean pendingSeparator = false;
        boolean hasItems = false;
        for (Object item : items) {
            if (item == SEPARATOR) {
                // A separator becomes pending only after at least one real item, so leading
                // separators are dropped. It is drawn just before the next real item, so trailing
                // ones vanish and consecutive ones collapse into one: A, separator, separator, B
                // gives A | B.
                pendingSeparator = hasItems;
                continue;
            }
            if (item == GLUE) {
                toolBar.add(horizontal ? Box.createHorizontalGlue() : Box.createVerticalGlue());
                // Glue cancels a pending separator, so a separator directly before glue is not
                // drawn.
                pendingSeparator = false;
                continue;
            }
            if (item == GAP) {
                // A gap neither draws nor cancels a pending separator. For separator, gap, B the
                // toolbar shows the gap, then the separator, then B.
                toolBar.add(Box.createRigidArea(new Dimension(GAP_SIZE, GAP_SIZE)));
                continue;
            }
            if (pendingSeparator) {
                toolBar.addSeparator();
                pendingSeparator = false;
            }
            toolBar.add(createComponent(item));
            hasItems = true;
        }
        return toolBar;
    }

    protected Component createComponent(Object item) {
        if (item instanceof ActionGroup) {
            ActionGroup group = (ActionGroup) item;
            // A group with a menu becomes a drop-down button unless it is a toggle. Toggle groups
            // and groups without a menu use the group's own button.
            if (group.getMenu() != null && !isToggle(group)) {
                DropDownButton button = new DropDownButton((Icon) group.getValue(Action.SMALL_ICON), group.getMenu().getPopupMenu());
                button.setToolTipText((String) group.getValue(Action.SHORT_DESCRIPTION));
                ToolBarButtons.configure(button);
                return button;
            }
            return group.createButton(false);
        } else if (item instanceof BaseAction) {
            BaseAction action = (BaseAction) item;
            return isToggle(action) ? action.createToggleButton(false) : action.createToolBarButton(false);
        } else if (item instanceof Action) {
            Action action = (Action) item;
            AbstractButton button = isToggle(action) ? new JToggleButton(action) : new JButton(action);
            // The text is hidden only when the action supplies an icon, so actions without an icon
            // still show their name.
            button.setHideActionText(button.getIcon() != null);
            ToolBarButtons.configure(button);
            return button;
        } else if (item instanceof JMenu) {
            JMenu menu = (JMenu) item;
            DropDownButton button = new DropDownButton(menu.getIcon(), menu.getPopupMenu());
            button.setToolTipText(menu.getText());
            ToolBarButtons.configure(button);
            return button;
        }
        // Any other entry, such as one added through addComponent, must be a Component, or this
        // cast throws ClassCastException.
        return (Component) item;
    }

    private static boolean isToggle(Action action) {
        // Any non-null SELECTED_KEY, even FALSE, marks the action as a toggle.
        return action.getValue(Action.SELECTED_KEY) != null;
    }
}
