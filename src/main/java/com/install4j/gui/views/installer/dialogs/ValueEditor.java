/*
 * Contract for dialogs that edit one table property: setProperty binds the property, setValue
 * loads its value and getValue returns the edited result.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.grid.Property;

public interface ValueEditor {
    void setProperty(Property property);
    void setValue(Object value);
    Object getValue();
}
