/*
 * Holds a main script and a rollback script as read-write bean properties. Each starts as its own
 * new ScriptProperty, so a fresh instance never returns null from either getter unless a setter
 * has stored null.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "run script" action as the IDE edits and stores it.
 */
public class RunScriptAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private ScriptProperty script = new ScriptProperty();
    /**
     * A separate instance from script, so changing one in place leaves the other untouched.
     */
    private ScriptProperty rollbackScript = new ScriptProperty();

    public ScriptProperty getScript() {
        return script;
    }

    public void setScript(ScriptProperty script) {
        this.script = script;
    }

    public ScriptProperty getRollbackScript() {
        return rollbackScript;
    }

    public void setRollbackScript(ScriptProperty rollbackScript) {
        this.rollbackScript = rollbackScript;
    }
}
