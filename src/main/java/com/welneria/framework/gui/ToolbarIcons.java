package com.welneria.framework.gui;

import com.welneria.framework.util.IconMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * The icon modes of toolbar buttons. Buttons belong to a group, named by the action value
 * "buttonGroupTag" (null for the main window); each group has an IconMode, and refresh
 * applies a changed mode to the group's existing buttons.
 */
public class ToolbarIcons {

    public static final String GROUP_KEY = "buttonGroupTag";

    private static final Map<String, IconMode> modes = new HashMap<String, IconMode>();
    private static final List<WeakReference<AbstractButton>> buttons = new ArrayList<WeakReference<AbstractButton>>();
    private static int textLines = 1;

    public static synchronized void setIconMode(String group, IconMode mode) {
        modes.put(group, mode);
    }

    public static synchronized IconMode getIconMode(String group) {
        IconMode mode = modes.get(group);
        return mode != null ? mode : IconMode.LARGE_WITH_TEXT;
    }

    /**
     * The number of text lines of every toolbar button with text; shorter texts are padded so
     * that all buttons of a toolbar have the same height.
     */
    public static synchronized void setTextLines(int lines) {
        textLines = Math.max(1, lines);
    }

    /**
     * Configures a toolbar button for its action in the mode of the action's group and keeps
     * it for later refreshes.
     */
    public static synchronized void register(AbstractButton button, Action action) {
        buttons.add(new WeakReference<AbstractButton>(button));
        configure(button, action, getIconMode(getGroup(action)));
    }

    /**
     * Applies the current mode of a group to its registered buttons.
     */
    public static synchronized void refresh(String group) {
        for (Iterator<WeakReference<AbstractButton>> it = buttons.iterator(); it.hasNext();) {
            AbstractButton button = it.next().get();
            if (button == null) {
                it.remove();
            } else if (button.getAction() != null && equal(group, getGroup(button.getAction()))) {
                configure(button, button.getAction(), getIconMode(group));
                button.revalidate();
                button.repaint();
            }
        }
    }

    static void configure(AbstractButton button, Action action, IconMode mode) {
        boolean large = mode == IconMode.LARGE || mode == IconMode.LARGE_WITH_TEXT;
        boolean withText = mode == IconMode.LARGE_WITH_TEXT || mode == IconMode.SMALL_WITH_TEXT;
        Icon icon = large ? (Icon) action.getValue("largeIcon") : null;
        if (icon == null) {
            icon = (Icon) action.getValue(Action.SMALL_ICON);
        }
        button.setIcon(icon);
        String text = withText ? getToolBarText(action) : null;
        button.setText(text);
        if (text != null) {
            button.setVerticalTextPosition(SwingConstants.BOTTOM);
            button.setHorizontalTextPosition(SwingConstants.CENTER);
        }
    }

    /**
     * The action's toolbar text ("toolbarText": a String or a String[] of lines; else its name)
     * as a button label, padded to the configured number of lines.
     */
    static String getToolBarText(Action action) {
        Object value = action.getValue("toolbarText");
        String[] lines;
        if (value instanceof String[]) {
            lines = (String[]) value;
        } else if (value != null) {
            lines = new String[] {value.toString()};
        } else if (action.getValue(Action.NAME) != null) {
            lines = new String[] {action.getValue(Action.NAME).toString()};
        } else {
            return null;
        }
        if (lines.length == 1 && textLines <= 1) {
            return lines[0];
        }
        StringBuilder buffer = new StringBuilder("<html><center>");
        for (int i = 0; i < Math.max(lines.length, textLines); i++) {
            if (i > 0) {
                buffer.append("<br>");
            }
            buffer.append(i < lines.length ? lines[i] : "&nbsp;");
        }
        return buffer.append("</center></html>").toString();
    }

    private static String getGroup(Action action) {
        Object group = action.getValue(GROUP_KEY);
        return group != null ? group.toString() : null;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private ToolbarIcons() {
    }
}
