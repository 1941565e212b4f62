/*
 * Renders each variable name in the panel's list as styled text: the name, then a grey bracketed
 * note on its bound type and on whether the variable list already defines it, e.g. "userName [type
 * java.lang.String, predefined with same type]".
 */
package com.install4j.gui.views.bindings;

import com.welneria.framework.gui.list.StyledListRenderer;
import com.install4j.config.variable.TypedVariable;
import com.install4j.config.variable.TypedVariableList;
import com.install4j.config.variable.VariableKind;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.JList;

class BindingLabelRenderer extends StyledListRenderer {
    final BindingSelectionPanel panel;

    BindingLabelRenderer(BindingSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Until the panel has a configuration loaded, no styling is applied.
        if (panel.config == null) {
            return;
        }
        // One renderer instance paints every cell, so the previous cell's style ranges are cleared
        // first.
        clearStyleRanges();
        StyledLabelBuilder builder = new StyledLabelBuilder();
        String variableName = (String)value;
        builder.add(variableName);
        describeBinding(builder, variableName);
        builder.configure(this);
        setIcon(VariableKind.INSTALLER_RUNTIME.getIcon());
    }

    private void describeBinding(StyledLabelBuilder builder, String variableName) {
        builder.add(" [", BindingSelectionPanel.GREY);
        // Null means the bindings for this name disagree on their type.
        Class boundClass = panel.getBoundClass(variableName);
        if (boundClass == null) {
            builder.add("multiple types in bindings", BindingSelectionPanel.GREY);
        } else {
            builder.add("type ", BindingSelectionPanel.GREY);
            builder.add(boundClass.getCanonicalName(), BindingSelectionPanel.GREY);
        }
        TypedVariable predefinedVariable = (TypedVariable)activeConfiguration().findVariable(variableName);
        if (predefinedVariable != null) {
            builder.add(", ", BindingSelectionPanel.GREY);
            // The 1 is the font style Font.BOLD.
            builder.add("predefined ", 1, BindingSelectionPanel.GREY);
            Class foundClass = predefinedVariable.getValueType().getValueClass();
            if (foundClass == null) {
                builder.add("without value", BindingSelectionPanel.GREY);
            } else {
                // Class objects are compared by identity; when boundClass is null because the
                // types are mixed, any found class is listed by name.
                if (foundClass == boundClass) {
                    builder.add("with same type", BindingSelectionPanel.GREY);
                } else {
                    builder.add("with type ", BindingSelectionPanel.GREY);
                    builder.add(foundClass.getCanonicalName(), BindingSelectionPanel.GREY);
                }
            }
        }
        builder.add("]", BindingSelectionPanel.GREY);
    }

    /**
     * Uses the same fallback as BindingCollector.resolveConfiguration; when the panel has no
     * configuration, initializeBean runs for every painted cell.
     */
    private TypedVariableList activeConfiguration() {
        if (panel.configuration != null) {
            return panel.configuration;
        }
        return panel.config.initializeBean();
    }
}
