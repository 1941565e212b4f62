/*
 * Holds a script, the name of the variable it targets and three flags, all as plain bean
 * properties. The name starts empty and the script starts as a new ScriptProperty. The flags
 * default to false, except failIfNull, which starts true. Setters store values without validation,
 * so an empty or null name is kept as given.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "set variable" action as the IDE edits and stores it.
 */
public class SetVariableAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private ScriptProperty script = new ScriptProperty();
    private String variableName = "";
    private boolean onlyIfUndefined;
    /**
     * This is the only flag that defaults to true, so a newly built instance reports true from
     * isFailIfNull().
     */
    private boolean failIfNull = true;
    private boolean responseFileVariable;

    public ScriptProperty getScript() {
        return script;
    }

    public void setScript(ScriptProperty script) {
        this.script = script;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public boolean isOnlyIfUndefined() {
        return onlyIfUndefined;
    }

    public void setOnlyIfUndefined(boolean onlyIfUndefined) {
        this.onlyIfUndefined = onlyIfUndefined;
    }

    public boolean isFailIfNull() {
        return failIfNull;
    }

    public void setFailIfNull(boolean failIfNull) {
        this.failIfNull = failIfNull;
    }

    public boolean isResponseFileVariable() {
        return responseFileVariable;
    }

    public void setResponseFileVariable(boolean responseFileVariable) {
        this.responseFileVariable = responseFileVariable;
    }
}
