/*
 * Describes the Windows environment-variable action. The constructor makes elevation the default
 * and registers six properties in order, reusing one descriptor variable for each. The two revert
 * settings form a pair: revertOnUninstallation is put in the uninstallation category, and
 * revertOnlyIfNotModified is attached to it as a child property. ModifyStringType is registered
 * for the modification type. Validation requires only a variable name, so an empty value passes.
 */
package com.install4j.gui.views.installer.beaninfos.actions.misc;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.misc.ModifyEnvironmentVariableAction;
import com.install4j.runtime.beans.actions.misc.ModifyStringType;

@BeanInfoMarker
public class ModifyEnvironmentVariableActionBeanInfo extends SystemActionBeanInfo implements BeanValidator
{

    private static final String typeProperty = "type";
    private static final String variableNameProperty = "variableName";
    private static final String valueProperty = "value";
    private static final String userSpecificProperty = "userSpecific";
    private static final String revertOnUninstallationProperty = "revertOnUninstallation";
    private static final String revertOnlyIfNotModifiedProperty = "revertOnlyIfNotModified";

    public ModifyEnvironmentVariableActionBeanInfo()
    {
        super("Modify an environment variable on Windows",
                "Sets, appends to, or prepends to an environment variable on Windows. This action can be automatically reverted by the 'Uninstall files' action.", "Miscellaneous",
                true, false, null, ModifyEnvironmentVariableAction.class);

        // Elevation is the default because the settings may be system wide, and the second
        // argument goes to the base unchanged.
        setDefaultActionElevationType(ActionElevationType.ELEVATE, true);

        // The same variable is reassigned for each property. Each descriptor must be added before
        // the next assignment, or only the last would be registered.
        Install4JPropertyDescriptor descriptor = Install4JPropertyDescriptor.create(typeProperty, getBeanClass(),
                "Modification type", "Modification type");
        addPropertyDescriptor(descriptor);

        descriptor = Install4JPropertyDescriptor.create(variableNameProperty, getBeanClass(),
                "Variable name", "The name of the variable that should be modified.");
        addPropertyDescriptor(descriptor);

        descriptor = Install4JPropertyDescriptor.create(valueProperty, getBeanClass(),
                "Value", "The value to be set, appended or prepended.");
        addPropertyDescriptor(descriptor);

        descriptor = Install4JPropertyDescriptor.create(userSpecificProperty, getBeanClass(),
                "User specific", "If the variable is user specific or system wide. This has no effect on Windows 9x.");
        addPropertyDescriptor(descriptor);

        descriptor = Install4JPropertyDescriptor.create(revertOnUninstallationProperty, getBeanClass(),
                "Revert on uninstallation", "Revert the change automatically on uninstallation if this action is used for an installer. This has no effect on Windows 9x.");
        // The category is set before the descriptor is added, and this one descriptor is the only
        // property here placed in the uninstallation category.
        PropertyCategories.setUninstallationCategory(descriptor);
        addPropertyDescriptor(descriptor);

        descriptor = Install4JPropertyDescriptor.create(revertOnlyIfNotModifiedProperty, getBeanClass(),
                "Only if not modified", "Revert the change only if the environment variable hss not been modified in the mean time. This is mainly useful for the 'set' modification type.");
        // Made a child of the revert property, so this option is tied to that setting.
        descriptor.setParentProperty(revertOnUninstallationProperty);
        addPropertyDescriptor(descriptor);

        BeanInfoHelper.registerBeanClasses(new Class[] {ModifyStringType.class}, this);
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException
    {
        // Only the name is required. An empty value passes, for example when setting a variable to
        // an empty string.
        checkNotEmpty(variableNameProperty, bean);
    }


}
