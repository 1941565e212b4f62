/*
 * Keeps each window size as a "width,height" string under its key and frame bounds as
 * "x,y,width,height" under key + ".bounds", all in one user preferences node. The getters return
 * null when remembering is off, the key is null, or the stored text is missing or malformed, so
 * callers fall back to their own defaults.
 */
package com.welneria.framework.gui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Remembers window sizes and frame bounds in the user preferences, under the window's key.
 * While remembering is switched off, nothing is read or written.
 */
public class WindowSizeStore {
    private static final String NODE_PATH = "com/welneria/framework/gui/windowsizes";

    /**
     * Static, so one switch covers all windows; it starts on, and clear works whether it is on or
     * off.
     */
    private static boolean enabled = true;

    private WindowSizeStore() {
    }

    /**
     * Switches remembering of window sizes on or off.
     */
    public static void apply(boolean rememberSizes) {
        enabled = rememberSizes;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static Dimension getSize(String key) {
        if (!enabled || key == null) {
            return null;
        }
        // Needs exactly two numbers: "800, 600" gives 800 x 600 after trimming, while "800,600,10"
        // or "800,abc" gives null.
        int[] values = read(key, 2);
        return values == null ? null : new Dimension(values[0], values[1]);
    }

    public static void putSize(String key, Dimension size) {
        // Zero or negative sizes are never written, so an empty window size does not replace a
        // remembered one.
        if (enabled && key != null && size.width > 0 && size.height > 0) {
            getNode().put(key, size.width + "," + size.height);
        }
    }

    public static Rectangle getBounds(String key) {
        if (!enabled || key == null) {
            return null;
        }
        int[] values = read(key + ".bounds", 4);
        return values == null ? null : new Rectangle(values[0], values[1], values[2], values[3]);
    }

    public static void putBounds(String key, Rectangle bounds) {
        if (enabled && key != null && bounds.width > 0 && bounds.height > 0) {
            getNode().put(key + ".bounds", bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
        }
    }

    /**
     * Forgets all remembered sizes.
     */
    public static void clear() {
        // flush writes the removal to the backing store right away; a store failure is only
        // printed, not thrown.
        try {
            getNode().clear();
            getNode().flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    private static int[] read(String key, int count) {
        String value = getNode().get(key, null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        // Any count mismatch or non-numeric part discards the whole entry instead of reading part
        // of it.
        if (parts.length != count) {
            return null;
        }
        int[] result = new int[count];
        try {
            for (int i = 0; i < count; i++) {
                result[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }

    private static Preferences getNode() {
        return Preferences.userRoot().node(NODE_PATH);
    }
}
