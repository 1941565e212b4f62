// Stand-in for com.jidesoft.editor.action.InputHandler (JIDE's commercial code editor): the
// registry of named editor actions that key bindings refer to by name.
package com.jidesoft.editor.action;

import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class InputHandler {
    private static final Map<String, ActionListener> actions = new LinkedHashMap<String, ActionListener>();

    public static synchronized void addAction(String name, ActionListener action) {
        actions.put(name, action);
    }

    public static synchronized ActionListener getAction(String name) {
        return actions.get(name);
    }

    public static synchronized Map<String, ActionListener> getActions() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, ActionListener>(actions));
    }
}
