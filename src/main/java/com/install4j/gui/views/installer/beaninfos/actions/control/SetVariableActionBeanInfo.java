/*
 * Describes the set-variable action. The constructor registers five general-category properties:
 * the script whose result becomes the value, the variable name, and three options covering
 * undefined variables, null results and response-file registration. validateBean requires both the
 * script and the variable name to be non-empty. The property-name constants are shared between the
 * descriptors and validation.
 */
package com.install4j.gui.views.installer.beaninfos.actions.control;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.runtime.beans.actions.control.SetVariableAction;

@BeanInfoMarker
public class SetVariableActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {
    private static final String PROPERTY_SCRIPT = "script";
    private static final String PROPERTY_VARIABLE_NAME = "variableName";
    private static final String PROPERTY_ONLY_IF_UNDEFINED = "onlyIfUndefined";
    private static final String PROPERTY_FAIL_IF_NULL = "failIfNull";
    /**
     * This is the only public constant here, so code outside this class can refer to the
     * response-file property by name.
     */
    public static final String PROPERTY_RESPONSE_FILE_VARIABLE = "responseFileVariable";


    public SetVariableActionBeanInfo() {
        super("Set a variable", "Sets a variable by running a custom script. The script can return any <tt>java.lang.Object</tt>.",
                "Control", true, false, null, SetVariableAction.class);

        // Declaring Object.class as the return type lets the script return any value. Whether a
        // null result is accepted is left to the failIfNull property.
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(ScriptPropertyDescriptor.create(PROPERTY_SCRIPT, getBeanClass(), "Script", "The script that will be executed. The script can return any <tt>java.lang.Object</tt>.", Object.class, null)));
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(Install4JPropertyDescriptor.create(PROPERTY_VARIABLE_NAME, getBeanClass(), "Variable name", "The name of the variable that will be set. Enter the variable without the installer prefix and the percent signs.", "variableName")));
        // Only-if-undefined and fail-if-null are independent options. Neither is checked in
        // validateBean, so any combination is accepted.
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(Install4JPropertyDescriptor.create(PROPERTY_ONLY_IF_UNDEFINED, getBeanClass(), "Only if undefined", "The variable will only be set if it was previously undefined. This is useful for variables that your user can pass via <tt>-V</tt> or <tt>-varfile</tt> at the command line.")));
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(Install4JPropertyDescriptor.create(PROPERTY_FAIL_IF_NULL, getBeanClass(), "Fail if value is null", "If selected, the action will fail if a null value is returned from the script.")));
        // The description strings are concatenated with no separator, so each fragment has to
        // supply its own spacing.
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(Install4JPropertyDescriptor.create(PROPERTY_RESPONSE_FILE_VARIABLE, getBeanClass(), "Register for response file", "If selected, the variable will be saved to the response file <tt>.install4j/response.varfile</tt> that is created automatically when the installer exits." +
                "This is equivalent to calling <tt>context.registerResponseFileVariable(variableName)</tt> in a script." +
                "<p>If the variable is present in the response file, the \"Load response file\" action in the startup node of the uninstaller will make this variable available in the uninstaller.")));
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The script and the variable name are the only required properties. The three option
        // properties are never validated.
        checkNotEmpty(PROPERTY_SCRIPT, bean);
        checkNotEmpty(PROPERTY_VARIABLE_NAME, bean);
    }
}
