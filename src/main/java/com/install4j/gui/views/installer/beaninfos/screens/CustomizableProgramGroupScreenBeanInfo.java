/*
 * Describes the customizable program group selection screen. The CustomizableScreenBeanInfo
 * constructor first adds a title, a subtitle and, because hasInfoText returns true, an info text.
 * This constructor then adds the result variable, the initial program group, an all-users switch
 * and a warning flag for groups that already exist. Validation runs the inherited title and
 * subtitle checks and then requires the variable name.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.CustomizableProgramGroupScreen;

@BeanInfoMarker
public class CustomizableProgramGroupScreenBeanInfo extends CustomizableScreenBeanInfo {

    private static final String allUsersProperty = "allUsers";

    public CustomizableProgramGroupScreenBeanInfo() {
        super("Program group selection", "A screen that allows the user to select a program group on Microsoft Windows. All displayed messages are configurable.",
                "Customizable screens", true, false, null, CustomizableProgramGroupScreen.class);
        // Uses constants declared at the end of the class. They are static final fields, so they
        // are set when the class initializes, before any constructor runs.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(variableNameProperty, getBeanClass(),
                "Variable name for selection", "The name of the variable to which the selected program group is saved when the user advances to the next screen.",
                variableNameProperty).setVariableValueClass(String.class));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(initialProgramGroupProperty, getBeanClass(),
                "Initial program group", "The initially selected program group. Can be empty if no program group should be initially selected."));
        // Unselected means only the current user's program groups are listed.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(allUsersProperty, getBeanClass(),
                "Program groups for all users", "If selected, the program groups for all users are shown, otherwise the program groups for the current user are shown."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(showWarningIfExistsProperty, getBeanClass(),
                "Show warning if program group exists", "If selected, a warning will be shown if the selected program group already exists."));
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The inherited title and subtitle checks run first.
        super.validateBean(bean);
        // The chosen program group is stored in this variable, so an empty name is rejected.
        checkNotEmpty(variableNameProperty, bean);
    }

    @Override
    protected boolean hasInfoText() {
        // Called from the superclass constructor, so it returns a constant rather than reading
        // instance state.
        return true;
    }

    private static final String variableNameProperty = "variableName";
    private static final String initialProgramGroupProperty = "initialProgramGroup";
    private static final String showWarningIfExistsProperty = "showWarningIfExists";
}
