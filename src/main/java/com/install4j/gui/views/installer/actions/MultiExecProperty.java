/*
 * Binds the multi-exec flag to the owner's current ActionConfig on each call; setValue unboxes its
 * argument, so it needs a non-null Boolean and throws otherwise.
 */
package com.install4j.gui.views.installer.actions;

import com.install4j.config.beans.ActionConfig;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class MultiExecProperty extends ConfigProperty {

    final ErrorHandlingProperties owner;

    MultiExecProperty(ErrorHandlingProperties owner, String key, Integer i) {
        super(key, i);
        this.owner = owner;
    }

    public void setValue(Object o) {
        ((ActionConfig) owner.getEntity()).setMultiExec(((Boolean) o).booleanValue());
    }

    @Override
    public Object getValue() {
        ActionConfig config = (ActionConfig) owner.getEntity();
        return config.isMultiExec();
    }

}
