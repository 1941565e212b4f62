/*
 * Variable list whose entries are TypedVariable instances.
 */
package com.install4j.config.variable;

import com.app.splash.ConfigContext;

public class TypedVariableList extends AbstractVariableList {
    public TypedVariableList(ConfigContext context) {
        super(context);
    }

    /**
     * Subclasses can override this to produce a TypedVariable subtype, because createVariable
     * sends every element being read through it.
     */
    protected TypedVariable createTypedVariable() {
        return new TypedVariable(getContext());
    }

    @Override
    protected Variable createVariable() {
        return createTypedVariable();
    }
}
