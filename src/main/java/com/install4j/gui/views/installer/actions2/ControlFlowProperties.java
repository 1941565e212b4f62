/*
 * Base for property panels that append a "Control Flow" category to an element's properties.
 * prepareProperties first lets the superclass fill the list and then adds a condition-expression
 * script property followed by a rollback-barrier boolean. Both descriptions embed the root
 * config's name, and the condition text also embeds the element type name that subclasses supply.
 */
package com.install4j.gui.views.installer.actions2;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.gui.views.installer.dialogs.ScriptEditorContext;
import com.jidesoft.grid.Property;

import java.util.List;

public abstract class ControlFlowProperties extends BeanPropertyPanel {
    public final static String CONTROL_FLOW_CATEGORY = "Control Flow";
    public final static String CONDITION_EXPRESSION_PROPERTY = "__install4j$conditionExpression";
    public final static String ROLLBACK_BARRIER_PROPERTY = "__install4j$rollbackBarrier";

    /**
     * Sort indexes handed to the property constructors: the condition gets 0 and the rollback
     * barrier gets 10.
     */
    private final static Integer CONDITION_SORT_INDEX = 0;
    private final static Integer ROLLBACK_SORT_INDEX = 10;

    protected ControlFlowProperties(ElementConfigPanel panel) {
        super(panel);
    }

    /**
     * Inserted after the element name in the condition description, as in "...whether the <name>
     * <type name>.".
     */
    protected abstract String getElementTypeName();

    @Override
    protected void prepareProperties(List properties) {
        super.prepareProperties(properties);
        addElevationProperty(properties);
        addRollbackBarrierProperty(properties);
    }

    private void addElevationProperty(List properties) {
        Property conditionProperty = new ConditionExpressionProperty(this, CONDITION_EXPRESSION_PROPERTY, CONDITION_SORT_INDEX);
        conditionProperty.setType(ScriptProperty.class);
        conditionProperty.setCategory(CONTROL_FLOW_CATEGORY);
        conditionProperty.setDisplayName("Condition expression");
        // The editor context is given boolean.class as its type, and the description expects the
        // script to return true or false.
        conditionProperty.setEditorContext(new ScriptEditorContext(boolean.class, null));

        // getName(false) of the root config is the name shown to the user in the description text.
        String name = getRootConfig().getName(false);
        conditionProperty.setDescription("This expression is evaluated to decide whether the "+name+" "+getElementTypeName()+". "+
                "If the expression or script returns false, the current "+name+" will be skipped. "+
                "This expression or script should not have any side-effects, it will be called while another screen is still being displayed.");
        properties.add(conditionProperty);
    }

    private void addRollbackBarrierProperty(List properties) {
        // BooleanProperty receives this panel so it can reach the entity being edited.
        Property rollbackBarrierProperty = new BooleanProperty(this, ROLLBACK_BARRIER_PROPERTY, ROLLBACK_SORT_INDEX);
        rollbackBarrierProperty.setType(boolean.class);
        rollbackBarrierProperty.setCategory(CONTROL_FLOW_CATEGORY);
        rollbackBarrierProperty.setDisplayName("Rollback barrier");
        rollbackBarrierProperty.setDescription("If the "+getRootConfig().getName(false)+" should be a rollback barrier. "+
                "When a rollback barrier is completed, none of the preceding actions will be rolled back. "+
                "You can use this property to prevent an incomplete rollback of complex changes or to protect "+
                "actions from rollback when the user hits \"Cancel\" in the post-install phase.");
        properties.add(rollbackBarrierProperty);
    }

}
