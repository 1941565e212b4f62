/*
 * Property-sheet binding for the edited form component's insets.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.config.beans.FormComponentConfig;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

import java.awt.Insets;

class InsetsProperty extends ConfigProperty {
	final FormComponentProperties owner;

	InsetsProperty(FormComponentProperties bridge, String property, Integer order) {
		super(property, order);
		this.owner = bridge;
	}

	/**
	 * Any non-Insets value throws ClassCastException; a null passes the cast and is stored.
	 */
	public void setValue(Object value) {
		((FormComponentConfig) owner.getEntity()).setInsets(((Insets)value));
	}

	/**
	 * Returns the config's insets object unchanged.
	 */
	public Object getValue() {
		return ((FormComponentConfig) owner.getEntity()).getInsets();
	}
}
