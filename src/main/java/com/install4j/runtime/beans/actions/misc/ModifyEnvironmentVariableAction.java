/*
 * Holds how one environment variable is changed: the ModifyStringType, the variable's name and
 * value, whether the change is user specific, and two flags about reverting at uninstallation.
 * Values are stored as given through the setters, and the name and value start as empty strings
 * rather than null.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "modify environment variable" action as the IDE edits and stores it.
 */
public class ModifyEnvironmentVariableAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private ModifyStringType type = ModifyStringType.APPEND;
    private String variableName = "";
    private String value = "";
    /**
     * Starts false, the Java default, while both revert flags start true.
     */
    private boolean userSpecific;
    private boolean revertOnUninstallation = true;
    /**
     * Kept apart from revertOnUninstallation; nothing here forces it off when that flag is false,
     * so both must be read together.
     */
    private boolean revertOnlyIfNotModified = true;

    public ModifyStringType getType() {
        return type;
    }

    public void setType(ModifyStringType type) {
        this.type = type;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isUserSpecific() {
        return userSpecific;
    }

    public void setUserSpecific(boolean userSpecific) {
        this.userSpecific = userSpecific;
    }

    public boolean isRevertOnUninstallation() {
        return revertOnUninstallation;
    }

    public void setRevertOnUninstallation(boolean revertOnUninstallation) {
        this.revertOnUninstallation = revertOnUninstallation;
    }

    public boolean isRevertOnlyIfNotModified() {
        return revertOnlyIfNotModified;
    }

    public void setRevertOnlyIfNotModified(boolean revertOnlyIfNotModified) {
        this.revertOnlyIfNotModified = revertOnlyIfNotModified;
    }
}
