/*
 * Variable list whose factory creates plain Variable entries bound to this list's context.
 */
package com.install4j.config.variable;

import com.app.splash.ConfigContext;

public class VariableList extends AbstractVariableList {
    public VariableList(ConfigContext context) {
        super(context);
    }

    @Override
    protected Variable createVariable() {
        return new Variable(getContext());
    }
}
