/*
 * Builds and stores the editor key map. load collects the action names and default key strokes
 * through addDefaultShortcuts, then builds a schema in which each action keeps its defaults unless
 * the key map file has an entry for it, whose ';'-separated key strokes replace them.
 * getShortcutSchema and getActionNames build the schema on first use. saveShortcuts merges new
 * entries into the file and drops the cached schema, so the next read loads it again. The
 * synchronized methods guard the two cached fields.
 */
package com.welneria.common.editor;

import com.jidesoft.shortcut.ShortcutSchema;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.KeyStroke;

/**
 * The key map of the code editors: default shortcuts per action name, replaced by the user's own
 * shortcuts from the key map file where it has an entry for an action.
 */
public abstract class ShortcutSchemaProvider {
    /**
     * Each name is both the action name in the schema and the property key in the key map file, so
     * changing one changes where stored shortcuts are found.
     */
    public static final String UNDO_ACTION = "Undo";
    public static final String REDO_ACTION = "Redo";
    public static final String CUT_ACTION = "Cut";
    public static final String COPY_ACTION = "Copy";
    public static final String PASTE_ACTION = "Paste";
    public static final String SELECT_ALL_ACTION = "Select All";
    public static final String CHECK_CODE_ACTION = "Check Code";

    private static final String SEPARATOR = ";";

    /**
     * Null until the first read and again after each save; only load builds it.
     */
    private ShortcutSchema schema;
    /**
     * Set by load together with schema; holds the names in the order they were first registered.
     */
    private List actionNames;

    /**
     * The file with the user's shortcuts; it need not exist.
     */
    protected abstract File getKeymapFile();

    /**
     * menuMask is the platform's menu shortcut modifier, so Undo is Ctrl+Z where that modifier is
     * Ctrl. Redo gets two strokes, Shift+menu+Z and menu+Y, which leaves seven distinct action
     * names.
     */
    protected void addDefaultShortcuts(List actions, ShortcutSchema schema, int menuMask) {
        addShortcut(UNDO_ACTION, KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuMask), schema, actions);
        addShortcut(REDO_ACTION, KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuMask | InputEvent.SHIFT_DOWN_MASK), schema, actions);
        addShortcut(REDO_ACTION, KeyStroke.getKeyStroke(KeyEvent.VK_Y, menuMask), schema, actions);
        addShortcut(CUT_ACTION, KeyStroke.getKeyStroke(KeyEvent.VK_X, menuMask), schema, actions);
        addShortcut(COPY_ACTION, KeyStroke.getKeyStroke(KeyEvent.VK_C, menuMask), schema, actions);
        addShortcut(PASTE_ACTION, KeyStroke.getKeyStroke(KeyEvent.VK_V, menuMask), schema, actions);
        addShortcut(SELECT_ALL_ACTION, KeyStroke.getKeyStroke(KeyEvent.VK_A, menuMask), schema, actions);
        addShortcut(CHECK_CODE_ACTION, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), schema, actions);
    }

    /**
     * Registers an action name and, unless keyStroke is null, a default shortcut for it.
     */
    protected void addShortcut(String actionName, KeyStroke keyStroke, ShortcutSchema schema, List actions) {
        // Keeps the list free of duplicates, so an action given several strokes, such as Redo,
        // appears once, at its first position.
        if (!actions.contains(actionName)) {
            actions.add(actionName);
        }
        schema.addShortcut(actionName, keyStroke);
    }

    public synchronized ShortcutSchema getShortcutSchema() {
        if (schema == null) {
            load();
        }
        return schema;
    }

    /**
     * The names of all actions that can have shortcuts, in their order.
     */
    public synchronized List getActionNames() {
        // Called only to make sure load has run, because load is what sets actionNames.
        getShortcutSchema();
        return Collections.unmodifiableList(actionNames);
    }

    /**
     * Replaces the shortcuts of the given actions (action name to List of KeyStroke) and writes
     * them to the key map file.
     */
    public synchronized void saveShortcuts(java.util.Map shortcuts) throws IOException {
        // Starts from the stored entries so that actions missing from the map keep what the file
        // already holds.
        Properties properties = readKeymapFile();
        for (Object o : shortcuts.entrySet()) {
            java.util.Map.Entry entry = (java.util.Map.Entry)o;
            StringBuilder value = new StringBuilder();
            // Strokes are joined in their string form, e.g. two strokes become "ctrl pressed
            // Z;ctrl pressed Y", which load parses back with KeyStroke.getKeyStroke.
            for (Object keyStroke : (List)entry.getValue()) {
                if (value.length() > 0) {
                    value.append(SEPARATOR);
                }
                value.append(keyStroke.toString());
            }
            // An empty list stores an empty value; load then finds no parsable stroke, so the
            // action ends up without its defaults instead of falling back to them.
            properties.setProperty((String)entry.getKey(), value.toString());
        }
        File file = getKeymapFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            properties.storeToXML(out, "editor key map");
        }
        schema = null;
    }

    private void load() {
        ShortcutSchema defaults = new ShortcutSchema();
        List actions = new ArrayList();
        addDefaultShortcuts(actions, defaults, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
        Properties properties = readKeymapFile();
        schema = new ShortcutSchema();
        for (Object actionName : actions) {
            String name = (String)actionName;
            String stored = properties.getProperty(name);
            // No file entry: the action keeps the strokes addDefaultShortcuts gave it.
            if (stored == null) {
                for (KeyStroke keyStroke : defaults.getShortcuts(name)) {
                    schema.addShortcut(name, keyStroke);
                }
                schema.addShortcut(name, null);
            } else {
                // A file entry replaces the defaults entirely; parts that KeyStroke.getKeyStroke
                // cannot parse come back null and are skipped below.
                schema.addShortcut(name, null);
                for (String part : stored.split(SEPARATOR)) {
                    KeyStroke keyStroke = KeyStroke.getKeyStroke(part.trim());
                    if (keyStroke != null) {
                        schema.addShortcut(name, keyStroke);
                    }
                }
            }
        }
        actionNames = actions;
    }

    private Properties readKeymapFile() {
        Properties properties = new Properties();
        File file = getKeymapFile();
        // A null or missing file yields empty properties, so every action keeps its defaults.
        if (file != null && file.isFile()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                properties.loadFromXML(in);
            } catch (IOException e) {
                // an unreadable key map leaves the defaults in force
                e.printStackTrace();
            }
        }
        return properties;
    }
}
