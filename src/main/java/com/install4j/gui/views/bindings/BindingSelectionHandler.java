/*
 * Receives the chosen bean path, root first, and either a property name or null.
 */
package com.install4j.gui.views.bindings;

import java.util.List;

public interface BindingSelectionHandler {
    void apply(List beanPath, String variableName);
}
