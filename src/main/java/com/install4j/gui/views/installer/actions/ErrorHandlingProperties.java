/*
 * Builds the property rows shown for an action's control flow and error handling. After the base
 * class's properties, it appends three properties that read and write the current ActionConfig
 * through this object as owner: multi-exec, failure strategy and error message. Each property gets
 * its key constant and an Integer order value in its constructor.
 */
package com.install4j.gui.views.installer.actions;

import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FailureStrategyType;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.gui.views.installer.actions2.ControlFlowProperties;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.util.List;

public class ErrorHandlingProperties extends ControlFlowProperties {

    public static final String CATEGORY_ERROR_HANDLING = "Error Handling";

    public static final String MULTI_EXEC_KEY = "__install4j$multiExec";
    public static final String FAILURE_STRATEGY_KEY = "__install4j$failureStrategy";
    public static final String ERROR_MESSAGE_KEY = "__install4j$errorMessage";

    /**
     * Order values: failure strategy is lowest (0), error message next (10), multi-exec highest
     * (20).
     */
    private static final Integer MULTI_EXEC_ORDER = 20;
    private static final Integer FAILURE_STRATEGY_ORDER = 0;
    private static final Integer ERROR_MESSAGE_ORDER = 10;

    public ErrorHandlingProperties(ScreensAndActionsPanel screensAndActionsPanel) {
        super(screensAndActionsPanel);
    }

    @Override
    public BeanType getRootConfig() {
        return BeanType.ACTION;
    }

    @Override
    protected String getElementTypeName() {
        return "is executed";
    }

    /**
     * Plain cast; throws ClassCastException for a config that is not an ActionConfig.
     */
    protected ActionConfig asActionConfig(BeanConfig currentValue) {
        return (ActionConfig) currentValue;
    }

    @Override
    protected void prepareProperties(List list) {
        // The base properties come first, then the three added here, in this call order.
        super.prepareProperties(list);
        addElevationProperty(list);
        addRollbackBarrierProperty(list);
        addErrorMessageProperty(list);
    }

    /**
     * Adds the boolean multi-exec property, filed under Control Flow rather than the error
     * handling category.
     */
    private void addElevationProperty(List list) {
        Property property = new MultiExecProperty(this, MULTI_EXEC_KEY, MULTI_EXEC_ORDER);
        property.setType(Boolean.TYPE);
        property.setCategory("Control Flow");
        property.setDisplayName("Can be executed multiple times");
        property.setDescription("If the action can be executed multiple times. If unselected, the action will only be executed once and do nothing for subsequent invocations of the containing screen. The default settings for screens ensure that a screen with actions that cannot be executed multiple times is only shown once. However, if the \"Back button\" property is changed of if you skip screens programmatically, a screen might be shown multiple times.");
        list.add(property);
    }

    private void addRollbackBarrierProperty(List list) {
        // The editor context is built from FailureStrategyType so the property is edited as that
        // enum.
        EditorContext editorContext = createEnumContext(FailureStrategyType.class);
        Property property = new FailureStrategyProperty(this, FAILURE_STRATEGY_KEY, FAILURE_STRATEGY_ORDER);
        property.setType(FailureStrategyType.class);
        property.setCategory(CATEGORY_ERROR_HANDLING);
        property.setDisplayName("Failure strategy");
        property.setDescription("If an action fails (i.e. returns 'false'), the installer or uninstaller can continue, quit, or ask the user what to do. If you select something other than 'Continue on failure', you should enter an error message in the \"Error message\" property unless the action displays the error itself.");
        property.setEditorContext(editorContext);
        list.add(property);
    }

    private void addErrorMessageProperty(List list) {
        Property property = new ErrorMessageProperty(this, ERROR_MESSAGE_KEY, ERROR_MESSAGE_ORDER);
        property.setType(String.class);
        property.setCategory(CATEGORY_ERROR_HANDLING);
        property.setDisplayName("Error message");
        property.setDescription("If the action fails, this error message is displayed to the user, otherwise the action fails silently.");
        list.add(property);
    }

    /**
     * Every entity is cast to ActionConfig, so this view accepts action configs only.
     */
    @Override
    protected BeanConfig prepareEntity(BeanConfig bc) {
        return asActionConfig(bc);
    }

}
