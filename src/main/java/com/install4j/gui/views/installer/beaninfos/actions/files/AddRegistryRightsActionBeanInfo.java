/*
 * Editor metadata for granting access rights on a Windows registry key. It adds a registry root
 * and a key name before the shared trustee and rights properties, and it validates both registry
 * values after the trustee check from the base class.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.windows.RegistryRoot;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.registry.AddRegistryRightsAction;

@BeanInfoMarker
public class AddRegistryRightsActionBeanInfo extends AbstractAddWindowsRightsActionBeanInfo implements BeanValidator {

    private static final String REGISTRY_ROOT_PROPERTY = "registryRoot";
    private static final String KEY_NAME_PROPERTY = "keyName";

    /**
     * The category "Windows registry" is passed instead of the "File operations" that the file
     * rights action uses.
     */
    public AddRegistryRightsActionBeanInfo() {
        super("Add access rights for a key in the Windows registry", "Add access rights for a key in the Windows registry." +
                "<p>If a helper process with elevated privileges has been created by the \"Request privileges\" action, this action is pushed to the helper process. Please see the help topic on " +
                "\"Elevation Of Privileges\" for more information.", "Windows registry",
                AddRegistryRightsAction.class);

        // Registers RegistryRoot so the editor can handle the root property's enum values, in the
        // same way that the base class registers WindowsGroup.
        BeanInfoHelper.registerBeanClasses(new Class[]{RegistryRoot.class}, this);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(REGISTRY_ROOT_PROPERTY, getBeanClass(), "Registry root", "The Windows registry root where the key is located."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(KEY_NAME_PROPERTY, getBeanClass(), "Key name", "The name of the registry key without a leading backslash."));
        // Called last, so the registry properties are listed before the trustee and rights block.
        addRightsPropertyDescriptors();
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // Runs the conditional SID check first, so a missing SID is reported before a missing
        // registry root or key.
        super.validateBean(bean);
        checkNotEmpty(REGISTRY_ROOT_PROPERTY, bean);
        checkNotEmpty(KEY_NAME_PROPERTY, bean);
    }
}
