package com.welneria.editing.java.config;

import com.welneria.common.java.jdk.JdkEntry;
import com.welneria.common.java.jdk.JdkSelection;
import com.welneria.editing.java.jdk.ConfigureJdksDialog;
import com.welneria.script.editor.settings.EditorSettings;

import java.awt.Window;

/**
 * The settings a Java editor works with: the global editor settings, the project's JDK selection
 * and the JDK it compiles with.
 */
public interface JavaEditorSettingsProvider {
    EditorSettings getConfigProvider();

    JdkSelection getJdkSettings();

    /**
     * A dialog that configures the JDKs and the project's JDK selection.
     */
    ConfigureJdksDialog createJdkDialog(Window parent);

    /**
     * The selected JDK, or null if there is none.
     */
    JdkEntry getConfig();
}
