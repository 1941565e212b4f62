package com.install4j.gui.views.variables;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.text.JTextComponent;

final class PropertyForwarder implements PropertyChangeListener {
    final TextFieldVariableButton button;

    PropertyForwarder(TextFieldVariableButton button) {
        this.button = button;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        // Mirrors whichever of enabled or editable changed onto the button. For a text component
        // both properties are taken into account.
        if (name.equals("enabled") || name.equals("editable")) {
            if (evt.getSource() instanceof JTextComponent) {
                JTextComponent field = (JTextComponent) evt.getSource();
                button.setEnabled(field.isEnabled() && field.isEditable());
            } else {
                button.setEnabled(((Boolean) evt.getNewValue()).booleanValue());
            }
        }
    }
}
