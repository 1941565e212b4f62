/*
 * Connects an editor configuration interface to the application's user settings. Icon mode reads
 * and writes go straight to the UserSettings singleton, and each shortcut schema request builds a
 * new EditorShortcutSchema.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.editor.config.EditorConfig;
import com.welneria.common.editor.ShortcutSchemaProvider;
import com.welneria.framework.util.IconMode;
import com.install4j.config.UserSettings;
import com.install4j.config.environment.EditorShortcutSchema;

public class ConfigStoreAdapter implements EditorConfig {
  private static ConfigStoreAdapter instance;

  /**
   * Creates the shared instance on the first call and returns that same instance on every later
   * call.
   */
  public static ConfigStoreAdapter getInstance() {
    if (instance == null) instance = new ConfigStoreAdapter();
    return instance;
  }

  private ConfigStoreAdapter() {
  }

  public void setEditorIconMode(IconMode value) {
    UserSettings.getInstance().setEditorIconMode(value);
  }

  public IconMode getEditorIconMode() {
    return UserSettings.getInstance().getEditorIconMode();
  }

  public ShortcutSchemaProvider createShortcutSchema() {
    return new EditorShortcutSchema();
  }
}
