/*
 * Turns a chosen variable descriptor of a given kind into the text that is inserted into an
 * editor.
 */
package com.install4j.gui.views.installer.editor.keymap;

import com.install4j.config.variable.VariableDescriptor;
import com.install4j.config.variable.VariableKind;

public interface VariableResolver {
    String resolveVariable(VariableKind variableType, VariableDescriptor vd);
}
