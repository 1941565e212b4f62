/*
 * Describes the run-script action. The constructor registers a required boolean main script and an
 * optional void rollback script, both in the general category. validateBean then rejects a bean
 * whose main script is empty. The PROPERTY_ constants name both the descriptors and the validation
 * check, which keeps the two in step.
 */
package com.install4j.gui.views.installer.beaninfos.actions.control;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.runtime.beans.actions.control.RunScriptAction;

@BeanInfoMarker
public class RunScriptActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {
    private static final String PROPERTY_SCRIPT = "script";
    private static final String PROPERTY_ROLLBACK_SCRIPT = "rollbackScript";

    public RunScriptActionBeanInfo() {
        super("Run script", "Runs a custom script. The script must return a boolean value. If it returns false, the installation will be canceled.",
                "Control", true, false, null, RunScriptAction.class);

        // The boolean.class argument is the return type declared for the script. It matches the
        // description, where a false result cancels the installation.
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(ScriptPropertyDescriptor.create(PROPERTY_SCRIPT, getBeanClass(), "Script", "The script that will be executed. The script must return a boolean value. If it returns false, the installation will be canceled.", boolean.class, null)));
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(ScriptPropertyDescriptor.create(PROPERTY_ROLLBACK_SCRIPT, getBeanClass(), "Optional Rollback Script", "The script that will be executed in case of a rollback. The return type is void.", void.class, null)));
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // Only the main script is checked, so the rollback script may stay empty.
        checkNotEmpty(PROPERTY_SCRIPT, bean);
    }
}
