/*
 * Deferred task that asks the owning tree view to build an element dialog for a fixed bean type
 * and application type. call delegates to createChildRow, which returns the dialog that
 * createElementDialog builds at the moment the Callable runs.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.registry.RegistryDialogBase;

import java.util.concurrent.Callable;

class ChildRowCallable implements Callable {
    final BeanType actionType;
    final ApplicationType descriptorType;
    final AbstractActionTreeView owner;

    ChildRowCallable(AbstractActionTreeView owner, BeanType type, ApplicationType descriptorType) {
        this.owner = owner;
        this.actionType = type;
        this.descriptorType = descriptorType;
    }

    public RegistryDialogBase createChildRow() {
        return owner.createElementDialog(actionType, descriptorType);
    }

    @Override
    public Object call() throws Exception {
        return createChildRow();
    }
}
