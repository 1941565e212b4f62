package com.welneria.script.editor.settings;

import com.welneria.common.jvm.jdk.JdkDefinition;

import java.util.List;

/**
 * Global settings of the code editor: code completion, problem display and the configured JDKs.
 */
public interface EditorSettings {
    /**
     * Stores and applies changed settings.
     */
    void applyChanges();

    /**
     * Directory with the API documentation of the product.
     */
    String getHomeDirectory();

    /**
     * The configured JDKs (JdkDefinition elements); the list itself is stored.
     */
    List getJdks();

    void setJdks(List jdks);

    /**
     * A new, empty JDK definition that is not yet in the list.
     */
    JdkDefinition createJdkSettings();

    boolean isCodeCompletionAutoPopup();

    void setCodeCompletionAutoPopup(boolean codeCompletionAutoPopup);

    int getCodeCompletionAutoPopupDelay();

    void setCodeCompletionAutoPopupDelay(int codeCompletionAutoPopupDelay);

    int getCodeCompletionLookupHeight();

    void setCodeCompletionLookupHeight(int codeCompletionLookupHeight);

    ProblemsLevel getProblemsLevel();

    void setProblemsLevel(ProblemsLevel problemsLevel);

    boolean isUseOnlineDocumentation();

    void setUseOnlineDocumentation(boolean useOnlineDocumentation);
}
