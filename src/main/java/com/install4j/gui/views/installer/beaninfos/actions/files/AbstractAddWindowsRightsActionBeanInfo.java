/*
 * Shared base for the actions that grant Windows access rights to a trustee. The constructor fixes
 * the common flags, elevation and the WindowsGroup type. Subclasses add their own target
 * properties and then call addRightsPropertyDescriptors, which appends the trustee, a SID field
 * that shows only for one trustee choice, and four right flags in the "Rights" category.
 * validateBean requires the SID field only when that choice is active, and subclasses call it
 * before their own checks.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.files.WindowsGroup;

public abstract class AbstractAddWindowsRightsActionBeanInfo extends SystemActionBeanInfo {

    private static final String GROUP_PROPERTY = "group";
    private static final String SID_OR_ACCOUNT_NAME_PROPERTY = "sidOrAccountName";

    /**
     * Registering WindowsGroup lets the editor handle the enum values of the trustee property.
     */
    protected AbstractAddWindowsRightsActionBeanInfo(String name, String description, String category, Class actionClass) {
        super(name, description, category, true, false, null, actionClass);
        setDefaultActionElevationType(ActionElevationType.ELEVATE);
        BeanInfoHelper.registerBeanClasses(new Class[]{WindowsGroup.class}, this);
    }

    /**
     * Called by subclasses after their own descriptors, so the rights block comes last in the
     * property list; calling it twice would register every rights property again.
     */
    protected final void addRightsPropertyDescriptors() {
        addPropertyDescriptor(setRightsCategory(Install4JPropertyDescriptor.create(
                GROUP_PROPERTY,
                getBeanClass(),
                "Trustee", "The trustee for which the access right should be granted.")));
        // The SID field is not put in the Rights category; instead it becomes a child of the
        // trustee property.
        addPropertyDescriptor(showOnlyForSidOrAccountName(Install4JPropertyDescriptor.create(
                SID_OR_ACCOUNT_NAME_PROPERTY,
                getBeanClass(),
                "SID or Account Name", "The SID in String form or the account name for which the access right should be granted.")));
        addPropertyDescriptor(setRightsCategory(Install4JPropertyDescriptor.create("read", getBeanClass(), "Read", "The right to read the object.")));
        addPropertyDescriptor(setRightsCategory(Install4JPropertyDescriptor.create("write", getBeanClass(), "Write", "The right to write to the object.")));
        addPropertyDescriptor(setRightsCategory(Install4JPropertyDescriptor.create("execute", getBeanClass(), "Execute", "The right to execute the object.")));
        addPropertyDescriptor(setRightsCategory(Install4JPropertyDescriptor.create("all", getBeanClass(), "All", "All available rights.")));
    }

    /**
     * Makes the descriptor a child of the trustee and visible only while the trustee value is
     * SID_OR_ACCOUNT_NAME. For example, picking that value shows the field, and picking any other
     * WindowsGroup hides it.
     */
    private Install4JPropertyDescriptor showOnlyForSidOrAccountName(Install4JPropertyDescriptor propertyDescriptor) {
        propertyDescriptor.setParentProperty(GROUP_PROPERTY);
        propertyDescriptor.setVisibilityDiscriminator(new VisibilityDiscriminator() {
            @Override
            public boolean isVisible(Bean bean, Object parentPropertyValue) {
                return (WindowsGroup)parentPropertyValue == WindowsGroup.SID_OR_ACCOUNT_NAME;
            }
        });
        return propertyDescriptor;
    }

    /**
     * Returns its argument so it can wrap a create call inline.
     */
    private static Install4JPropertyDescriptor setRightsCategory(Install4JPropertyDescriptor propertyDescriptor) {
        propertyDescriptor.setPropertyCategory("Rights");
        return propertyDescriptor;
    }

    /**
     * This base class does not implement BeanValidator itself; subclasses that do must call this
     * through super so the conditional check still runs.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        // The same test the visibility discriminator uses, so a hidden SID field is never
        // required.
        if (getPropertyValue(GROUP_PROPERTY, bean) == WindowsGroup.SID_OR_ACCOUNT_NAME) {
            checkNotEmpty(SID_OR_ACCOUNT_NAME_PROPERTY, bean);
        }
    }
}
