// Stand-in for com.jidesoft.shortcut.ShortcutSchema (JIDE's commercial shortcut editor): the key
// strokes bound to each action name.
package com.jidesoft.shortcut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

public class ShortcutSchema {
    private final Map<String, List<KeyStroke>> shortcuts = new LinkedHashMap<String, List<KeyStroke>>();

    public void addShortcut(String actionName, KeyStroke keyStroke) {
        List<KeyStroke> keyStrokes = shortcuts.get(actionName);
        if (keyStrokes == null) {
            keyStrokes = new ArrayList<KeyStroke>();
            shortcuts.put(actionName, keyStrokes);
        }
        if (keyStroke != null && !keyStrokes.contains(keyStroke)) {
            keyStrokes.add(keyStroke);
        }
    }

    public List<KeyStroke> getShortcuts(String actionName) {
        List<KeyStroke> keyStrokes = shortcuts.get(actionName);
        return keyStrokes == null ? Collections.<KeyStroke>emptyList() : Collections.unmodifiableList(keyStrokes);
    }

    public List<String> getActionNames() {
        return new ArrayList<String>(shortcuts.keySet());
    }
}
