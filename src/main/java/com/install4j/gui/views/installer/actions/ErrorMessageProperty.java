/*
 * Binds the error message property to whatever ActionConfig its owner holds at each call; writes
 * set the plain message, while reads return getQualifiedErrorMessage(false).
 */
package com.install4j.gui.views.installer.actions;

import com.install4j.config.beans.ActionConfig;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class ErrorMessageProperty extends ConfigProperty {

    final ErrorHandlingProperties owner;

    ErrorMessageProperty(ErrorHandlingProperties owner, String key, Integer i) {
        super(key, i);
        this.owner = owner;
    }

    public void setValue(Object o) {
        ((ActionConfig) owner.getEntity()).setErrorMessage((String) o);
    }

    @Override
    public Object getValue() {
        return ((ActionConfig) owner.getEntity()).getQualifiedErrorMessage(false);
    }

}
