package com.welneria.framework.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Static helpers for windows, colors, labels and button boxes.
 */
public class GuiUtils {

    private static final int BUTTON_GAP = 5;

    /**
     * The window that dialogs without an explicit owner should use: the active window, else
     * the first visible frame, else null.
     */
    public static Window getParentWindow() {
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (window != null) {
            return window;
        }
        for (Frame frame : Frame.getFrames()) {
            if (frame.isVisible()) {
                return frame;
            }
        }
        return null;
    }

    /**
     * Parses a color given as "r,g,b" (0-255 each); null or malformed input gives black.
     */
    public static Color toColor(String value) {
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 3) {
                try {
                    return new Color(clamp(parts[0]), clamp(parts[1]), clamp(parts[2]));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return Color.BLACK;
    }

    private static int clamp(String part) {
        return Math.max(0, Math.min(255, Integer.parseInt(part.trim())));
    }

    /**
     * Formats a color as "r,g,b", the inverse of toColor.
     */
    public static String fromColor(Color color) {
        if (color == null) {
            color = Color.BLACK;
        }
        return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
    }

    /**
     * A small "..." button as used beside text fields.
     */
    public static JButton createEllipsisButton() {
        JButton button = new JButton("...");
        button.setMargin(new Insets(0, 4, 0, 4));
        Dimension size = button.getPreferredSize();
        button.setPreferredSize(new Dimension(Math.max(size.width, 24), size.height));
        return button;
    }

    /**
     * Shows a label in the secondary (gray, smaller) style; returns the label.
     */
    public static JLabel styleSecondaryLabel(JLabel label) {
        Color color = UIManager.getColor("Label.disabledForeground");
        label.setForeground(color != null ? color : Color.GRAY);
        Font font = label.getFont();
        label.setFont(font.deriveFont(Math.max(9f, font.getSize2D() - 1f)));
        return label;
    }

    /**
     * Whether the running Java is older than 1.6.
     */
    public static boolean isIncompatibleJdk() {
        String version = System.getProperty("java.specification.version", "");
        if (version.startsWith("1.")) {
            version = version.substring(2);
        }
        try {
            int dot = version.indexOf('.');
            return Integer.parseInt(dot >= 0 ? version.substring(0, dot) : version) < 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A box (axis as for javax.swing.BoxLayout) with the components in order and a small gap
     * between two neighbours unless one of them is glue or a strut.
     */
    public static Box createBox(Component[] components, int axis) {
        Box box = new Box(axis);
        Component previous = null;
        for (Component component : components) {
            if (previous != null && !(previous instanceof Box.Filler) && !(component instanceof Box.Filler)) {
                box.add(axis == javax.swing.BoxLayout.Y_AXIS || axis == javax.swing.BoxLayout.PAGE_AXIS ? Box.createVerticalStrut(BUTTON_GAP) : Box.createHorizontalStrut(BUTTON_GAP));
            }
            box.add(component);
            previous = component;
        }
        return box;
    }

    private GuiUtils() {
    }
}
