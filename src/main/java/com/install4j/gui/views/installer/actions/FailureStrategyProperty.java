/*
 * Binds the failure strategy property to the owner's current entity, cast to ActionConfig on each
 * call, so one property object follows whichever action the owner is editing; written values must
 * be FailureStrategyType.
 */
package com.install4j.gui.views.installer.actions;

import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.FailureStrategyType;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class FailureStrategyProperty extends ConfigProperty {
    final ErrorHandlingProperties owner;

    FailureStrategyProperty(ErrorHandlingProperties owner, String key, Integer i) {
        super(key, i);
        this.owner = owner;
    }

    public void setValue(Object o) {
        ((ActionConfig) owner.getEntity()).setFailureStrategy((FailureStrategyType) o);
    }

    @Override
    public Object getValue() {
        ActionConfig config = (ActionConfig) owner.getEntity();
        return config.getFailureStrategy();
    }

}
