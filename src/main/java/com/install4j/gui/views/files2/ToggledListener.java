/*
 * Keeps the definition step's toggle button selected exactly when the tree's flag is set, in
 * response to the show-IDs action's property changes.
 */
package com.install4j.gui.views.files2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ToggledListener implements PropertyChangeListener {
    final DefinitionStep definitionStep;

    ToggledListener(DefinitionStep definitionStep) {
        this.definitionStep = definitionStep;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the toggled property is handled. Other property changes on the action, such as its
        // name or icon, are ignored.
        if (evt.getPropertyName().equals("toggled")) {
            ToggledListener.this.definitionStep.expandButton.setSelected(ToggledListener.this.definitionStep.tree.getFlag());
        }
    }
}
