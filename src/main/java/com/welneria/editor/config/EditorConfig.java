package com.welneria.editor.config;

import com.welneria.common.editor.ShortcutSchemaProvider;
import com.welneria.framework.util.IconMode;

/**
 * Settings store of the editors: the tool bar icon mode and the key map.
 */
public interface EditorConfig {
    IconMode getEditorIconMode();

    void setEditorIconMode(IconMode iconMode);

    /**
     * A key map with the current shortcuts.
     */
    ShortcutSchemaProvider createShortcutSchema();
}
