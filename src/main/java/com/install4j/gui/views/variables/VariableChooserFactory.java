/*
 * Supplies the selection dialog for a given variable kind, owned by the given window.
 * VariableChooserButton calls it once per insertVariable.
 */
package com.install4j.gui.views.variables;

import com.install4j.config.variable.VariableKind;

import java.awt.Window;

public interface VariableChooserFactory
{
    public VariableSelectionDialog createDialog(Window ancestorOfClass, VariableKind variableType);
}
