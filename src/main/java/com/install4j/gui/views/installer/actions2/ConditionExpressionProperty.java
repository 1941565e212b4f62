/*
 * Property-sheet entry that reads and writes the condition expression of the ConditionalConfig
 * edited by a ControlFlowProperties panel. On read it wraps the condition text in a
 * ScriptProperty, and on write it stores value.toString().
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.ConditionalConfig;

class ConditionExpressionProperty extends ConfigProperty {
    final ControlFlowProperties panel;

    ConditionExpressionProperty(ControlFlowProperties controlFlowProperties, String s, Integer integer) {
        super(s, integer);
        panel = controlFlowProperties;
    }

    @Override
    public void setValue(Object value) {
        // The entity is fetched on each call, so the property always follows whatever the panel
        // currently edits.
        ConditionalConfig config = (ConditionalConfig) panel.getEntity();
        config.setCondition(value.toString());
    }

    @Override
    public Object getValue() {
        ScriptProperty property;
        ConditionalConfig config = (ConditionalConfig) panel.getEntity();
        property = new ScriptProperty(config.getCondition(false));
        return property;
    }
}
