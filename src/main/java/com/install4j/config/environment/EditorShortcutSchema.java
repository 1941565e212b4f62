/*
 * Supplies the editor's keyboard shortcut schema. It names the file in the user settings directory
 * where the keymap is stored. It also extends the inherited default shortcuts with entries for
 * this program's insert and override actions, letting the superclass register its own defaults
 * first.
 */
package com.install4j.config.environment;

import com.welneria.common.editor.ShortcutSchemaProvider;
import com.install4j.config.UserSettings;
import com.jidesoft.shortcut.ShortcutSchema;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.KeyStroke;

public class EditorShortcutSchema extends ShortcutSchemaProvider {
    /**
     * Public action names for code outside this class; addDefaultShortcuts registers shortcuts
     * under these same strings.
     */
    public static final String INSTALLER_VARIABLE_ACTION = "Insert Installer Runtime Variable";
    public static final String COMPILER_VARIABLE_ACTION = "Insert Compiler Variable";
    public static final String I18N_MESSAGE_ACTION = "Insert I18N Message";
    public static final String CONFIG_COMPONENT_ID_ACTION = "Insert ID Of Configuration Component";
    public static final String CODE_GALLERY_ACTION = "Insert From Code Gallery";
    public static final String SYSTEM_MESSAGE_OVERRIDE_ACTION = "Override System Message";

    @Override
    protected File getKeymapFile() {
        // The keymap sits beside the other user settings, so it follows whatever settings
        // directory UserSettings reports.
        return new File(UserSettings.getInstance().getSettingsDirectory(), "editor_keymap.xml");
    }

    @Override
    protected void addDefaultShortcuts(List actions, ShortcutSchema schema, int menuMask) {
        // Runs first so the base defaults are already in the list before these additions.
        super.addDefaultShortcuts(actions, schema, menuMask);
        // The Shift mask is added to the given menu mask, e.g. Ctrl+Shift+1. These action names
        // must stay equal to the constants above.
        addShortcut("Insert Installer Runtime Variable", KeyStroke.getKeyStroke(KeyEvent.VK_1, menuMask | InputEvent.SHIFT_MASK), schema, actions);
        addShortcut("Insert Compiler Variable", KeyStroke.getKeyStroke(KeyEvent.VK_2, menuMask | InputEvent.SHIFT_MASK), schema, actions);
        addShortcut("Insert I18N Message", KeyStroke.getKeyStroke(KeyEvent.VK_3, menuMask | InputEvent.SHIFT_MASK), schema, actions);
        addShortcut("Insert ID Of Configuration Component", KeyStroke.getKeyStroke(KeyEvent.VK_I, menuMask | InputEvent.SHIFT_MASK), schema, actions);
        addShortcut("Insert From Code Gallery", KeyStroke.getKeyStroke(KeyEvent.VK_G, menuMask | InputEvent.SHIFT_MASK), schema, actions);
        // Registered with a null keystroke, so this action is in the schema but has no default
        // key.
        addShortcut("Rescan Custom Code Class Files", null, schema, actions);
        addShortcut("Override System Message", KeyStroke.getKeyStroke(KeyEvent.VK_M, menuMask | InputEvent.SHIFT_MASK), schema, actions);
    }
}
