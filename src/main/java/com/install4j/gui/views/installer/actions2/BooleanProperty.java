/*
 * Exposes the rollback-barrier flag of the entity held by a ControlFlowProperties owner as a
 * property-sheet property, casting that entity to ConditionalConfig on every read and write.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.config.beans.ConditionalConfig;

class BooleanProperty extends ConfigProperty {
    final ControlFlowProperties owner;

    BooleanProperty(ControlFlowProperties properties, String name, Integer sortKey) {
        super(name, sortKey);
        owner = properties;
    }

    /**
     * The entity is fetched from the owner on each call, so the property always follows whichever
     * entity the owner currently holds.
     */
    @Override
    public void setValue(Object object) {
        ((ConditionalConfig) owner.getEntity()).setRollbackBarrier(((Boolean) object));
    }

    @Override
    public Object getValue() {
        return ((ConditionalConfig) owner.getEntity()).isRollbackBarrier();
    }
}
