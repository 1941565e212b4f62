/*
 * Holds the settings of the installer itself. It extends Application directly, so it has none of
 * the executable name or directory properties that ApplicationWithPath adds.
 */
package com.install4j.runtime.beans.applications;

import com.install4j.api.beans.ScriptProperty;

/**
 * The installer application.
 */
public class InstallerApplication extends Application {

    private boolean suppressProgressDialog;
    private boolean createStderrLog;
    /**
     * Starts as a new ScriptProperty, so the getter returns a non-null object until a setter
     * replaces it.
     */
    private ScriptProperty languageSelectionScript = new ScriptProperty();

    public boolean isSuppressProgressDialog() {
        return suppressProgressDialog;
    }

    public void setSuppressProgressDialog(boolean suppressProgressDialog) {
        this.suppressProgressDialog = suppressProgressDialog;
    }

    public boolean isCreateStderrLog() {
        return createStderrLog;
    }

    public void setCreateStderrLog(boolean createStderrLog) {
        this.createStderrLog = createStderrLog;
    }

    public ScriptProperty getLanguageSelectionScript() {
        return languageSelectionScript;
    }

    public void setLanguageSelectionScript(ScriptProperty languageSelectionScript) {
        this.languageSelectionScript = languageSelectionScript;
    }
}
