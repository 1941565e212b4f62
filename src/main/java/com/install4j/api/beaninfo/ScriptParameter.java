package com.install4j.api.beaninfo;

/**
 * A parameter that is passed to a script property: its name in the script and its class.
 */
public class ScriptParameter {

    private final String parameterName;
    private final Class parameterClass;

    public ScriptParameter(String parameterName, Class parameterClass) {
        this.parameterName = parameterName;
        this.parameterClass = parameterClass;
    }

    public String getParameterName() {
        return parameterName;
    }

    public Class getParameterClass() {
        return parameterClass;
    }
}
