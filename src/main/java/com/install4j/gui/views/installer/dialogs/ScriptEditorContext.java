/*
 * Editor context named script that carries the script's value type and its parameters. The
 * no-argument constructor leaves both as null.
 */
package com.install4j.gui.views.installer.dialogs;

import com.install4j.api.beaninfo.ScriptParameter;
import com.jidesoft.grid.EditorContext;

public class ScriptEditorContext extends EditorContext {
    public static final String EDITOR_NAME = "script";

    private Class valueType;
    private ScriptParameter[] parameters;

    public ScriptEditorContext() {
        this(null, null);
    }

    public ScriptEditorContext(Class valueType, ScriptParameter[] parameters) {
        super(EDITOR_NAME);
        this.valueType = valueType;
        this.parameters = parameters;
    }

    public Class getValueType() {
        return valueType;
    }

    public ScriptParameter[] getParameters() {
        return parameters;
    }
}
