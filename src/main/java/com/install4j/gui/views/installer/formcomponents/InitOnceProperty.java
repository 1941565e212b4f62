/*
 * Property-sheet binding for the edited form component's reset-initialization-on-previous flag.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.config.beans.FormComponentConfig;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class InitOnceProperty extends ConfigProperty {
	final FormComponentProperties owner;

	InitOnceProperty(FormComponentProperties bridge, String property, Integer order) {
		super(property, order);
		this.owner = bridge;
	}

	/**
	 * Unboxes the value, so a null value throws NullPointerException.
	 */
	public void setValue(Object value) {
		((FormComponentConfig) owner.getEntity()).setResetInitOnPrevious(((Boolean) value).booleanValue());
	}

	/**
	 * The boolean is autoboxed for the property sheet.
	 */
	public Object getValue() {
		return ((FormComponentConfig) owner.getEntity()).isResetInitOnPrevious();
	}
}
