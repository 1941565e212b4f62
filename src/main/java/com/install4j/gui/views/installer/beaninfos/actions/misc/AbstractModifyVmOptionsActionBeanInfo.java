/*
 * Abstract bean info for actions that edit a launcher's .vmoptions settings. The constructor
 * passes its display data to the system-action base and makes elevation the default. It then
 * registers the two properties every subclass shares, a launcher and a Mac target-file choice.
 * Both are added before any property a subclass adds after its super call, so they come first in
 * the list. Subclasses supply only the launcher help text through getLauncherDescription.
 * validateBean rejects a bean without a launcher, and an override keeps that check only by calling
 * super.validateBean.
 */
package com.install4j.gui.views.installer.beaninfos.actions.misc;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.misc.MacosVmOptionsType;

public abstract class AbstractModifyVmOptionsActionBeanInfo extends SystemActionBeanInfo implements BeanValidator
{
    /**
     * Used both to create the descriptor and in validateBean, so registration and validation
     * always name the same property.
     */
    private static final String launcherIdProperty = "launcherId";
    private static final String macosVmOptionsTypeProperty = "macosVmOptionsType";

    protected AbstractModifyVmOptionsActionBeanInfo(String displayName, String shortDescription, String folder, boolean autoRevert, boolean undoCommand, Integer revertImplementationMajorVersion, Class beanClass)
    {
        super(displayName, shortDescription, folder, autoRevert, undoCommand, revertImplementationMajorVersion, beanClass);
        // The second argument is passed to the base unchanged.
        setDefaultActionElevationType(ActionElevationType.ELEVATE, true);

        // getLauncherDescription is a subclass hook called here, while the subclass constructor
        // has not yet run, so its own instance fields are still unset at this point.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(launcherIdProperty, getBeanClass(), "Launcher", getLauncherDescription(), "launcher"));

        // The help text steers signed launchers to the file next to the bundle, because the file
        // inside the bundle would break the signature.
        Install4JPropertyDescriptor descriptor = Install4JPropertyDescriptor.create(macosVmOptionsTypeProperty, getBeanClass(), "Target file on Mac OS X",
                            "For application bundles on Mac OS X, there are two locations for .vmoptions files. One in the \"Contents\"" +
                                		" directory inside the application bundle, and the other next to the application bundle. Both files are" +
			        	        " read by the launcher, but the contained file takes precedence. If the launcher is signed, you should" +
                           		" choose the location next to the application bundle, otherwise the signature will be broken." );
        // The descriptor is put in the Mac category before it is added.
        addPropertyDescriptor(PropertyCategories.setMacCategory(descriptor));
        // Registers MacosVmOptionsType with this bean info through the shared helper, the same way
        // sibling bean infos register their own type classes.
        BeanInfoHelper.registerBeanClasses(new Class[]{ MacosVmOptionsType.class }, this);
    }

    /**
     * Supplies the launcher help text. It is called from the constructor above, so an
     * implementation should return a value without relying on its own fields, as the literal in
     * ModifyClasspathActionBeanInfo does.
     */
    protected abstract String getLauncherDescription();

    @Override
    public void validateBean(Bean bean) throws BeanValidationException
    {
        // Checks only the launcher; properties a subclass adds are not checked here.
        checkNotEmpty(launcherIdProperty, bean);
    }
}
