package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

import java.awt.Window;

/**
 * A component that edits the value of a single property in a dialog.
 */
public interface PropertyCustomizer {

    void setParentWindow(Window parentWindow);

    /**
     * Sets the value that is edited and the bean that owns the property.
     */
    void setValue(Object value, Bean bean);

    /**
     * Called when the user confirms the dialog; returns whether the dialog may close.
     */
    boolean ok();

    void cancel();

    boolean isModified();
}
