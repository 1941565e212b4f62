/*
 * Renders a form-component entry label as its trimmed user name followed by the bean type's
 * display name in brackets. When the name is empty, only the type name is shown.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.installer.actions2.GroupRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

public class FormComponentLabelRenderer extends GroupRenderer {
	public FormComponentLabelRenderer(boolean large, FlagSource flagSource) {
		super(large, flagSource);
	}

	/**
	 * Example: a name of "  Port " and a display name of "Text field" give "Port [Text field]". A
	 * blank or whitespace-only name gives just "Text field", because the name is trimmed before
	 * its length is checked.
	 */
	protected void appendEntryText(StyledLabelBuilder builder, BeanConfig entry) {
		String text = entry.getName(false).trim();
		if (text.length() > 0) {
			builder.add(text);
			builder.add(" [");
		}
		builder.add(entry.getBeanInfo().getBeanDescriptor().getDisplayName());
		if (text.length() > 0) {
			builder.add("]");
		}
	}
}
