/*
 * Builds descriptors for script properties. create finds the property the same way as the parent
 * class, runs the shared init with no context, and then stores the return type and the parameter
 * array as attributes that the two getters cast back.
 */
package com.install4j.api.beaninfo;

import java.beans.IntrospectionException;

/**
 * Descriptor for a script property: the editor knows the script's return type and the parameters the
 * script is called with.
 */
public class ScriptPropertyDescriptor extends Install4JPropertyDescriptor {

    public static final String ATTRIBUTE_RETURN_TYPE = "returnType";
    public static final String ATTRIBUTE_SCRIPT_PARAMETERS = "scriptParameters";

    protected ScriptPropertyDescriptor(String propertyName, Class beanClass) throws IntrospectionException {
        super(propertyName, beanClass);
    }

    public static ScriptPropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, Class returnType, ScriptParameter[] scriptParameters) {
        ScriptPropertyDescriptor descriptor;
        try {
            descriptor = init(new ScriptPropertyDescriptor(propertyName, beanClass), displayName, shortDescription, null);
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException("no property " + propertyName + " in " + beanClass.getName(), e);
        }
        // The return type is stored as given, including null, so getReturnType can return null.
        descriptor.setValue(ATTRIBUTE_RETURN_TYPE, returnType);
        // A null parameter list is stored as an empty array, so for a descriptor made here
        // getScriptParameters returns an empty array rather than null.
        descriptor.setValue(ATTRIBUTE_SCRIPT_PARAMETERS, scriptParameters == null ? new ScriptParameter[0] : scriptParameters);
        return descriptor;
    }

    public Class getReturnType() {
        return (Class)getValue(ATTRIBUTE_RETURN_TYPE);
    }

    public ScriptParameter[] getScriptParameters() {
        return (ScriptParameter[])getValue(ATTRIBUTE_SCRIPT_PARAMETERS);
    }
}
