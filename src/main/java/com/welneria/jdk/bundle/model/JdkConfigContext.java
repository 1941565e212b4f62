package com.welneria.jdk.bundle.model;

import com.welneria.common.java.jdk.JdkSelection;
import com.welneria.script.editor.settings.EditorSettings;

/**
 * Where a JDK selection panel gets the configured JDKs and the selection it edits.
 */
public interface JdkConfigContext {
    /**
     * The global settings that hold the configured JDKs.
     */
    EditorSettings getJdkSettings();

    /**
     * The project's JDK selection.
     */
    JdkSelection getJdkConfig();
}
