/*
 * Property-sheet binding for the edited form component's visibility script text.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.gui.views.installer.actions2.ConfigProperty;

class VisibilityScriptProperty extends ConfigProperty {
	final FormComponentProperties owner;

	VisibilityScriptProperty(FormComponentProperties bridge, String property, Integer order) {
		super(property, order);
		this.owner = bridge;
	}

	/**
	 * As with the init script, stores the value's string form; a null value throws.
	 */
	public void setValue(Object value) {
		((FormComponentConfig) owner.getEntity()).setVisibilityScript(value.toString());
	}

	/**
	 * Each read wraps the stored text in a new ScriptProperty, so the script editor gets a fresh
	 * value object.
	 */
	public Object getValue() {
		return new ScriptProperty(((FormComponentConfig) owner.getEntity()).getVisibilityScript(false));
	}
}
