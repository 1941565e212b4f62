package com.install4j.gui.views.variables;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PropertyForwarder implements PropertyChangeListener {
    final TextFieldVariableButton button;

    PropertyForwarder(TextFieldVariableButton button) {
        this.button = button;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        // Mirrors whichever of enabled or editable changed onto the button. The other property
        // isn't rechecked.
        if (name.equals("enabled") || name.equals("editable")) {
            button.setEnabled(((Boolean) evt.getNewValue()).booleanValue());
        }
    }
}
