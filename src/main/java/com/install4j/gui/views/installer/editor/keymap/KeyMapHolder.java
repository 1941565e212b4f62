/*
 * Marks an editor action set that can supply the KeyMapActions holding its insert-variable
 * actions.
 */
package com.install4j.gui.views.installer.editor.keymap;

public interface KeyMapHolder {
    KeyMapActions getKeyMapActions();
}
