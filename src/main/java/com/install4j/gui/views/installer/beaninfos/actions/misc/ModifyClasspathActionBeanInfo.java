/*
 * Adds classpath editing to the shared vmoptions base. After the base constructor registers the
 * launcher and Mac target-file properties, this constructor appends the entries list and a
 * modification type and registers ModifyStringType. Its validator runs the base launcher check
 * first and then requires non-empty entries.
 */
package com.install4j.gui.views.installer.beaninfos.actions.misc;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.misc.ModifyClasspathAction;
import com.install4j.runtime.beans.actions.misc.ModifyStringType;

@BeanInfoMarker
public class ModifyClasspathActionBeanInfo extends AbstractModifyVmOptionsActionBeanInfo implements BeanValidator
{

    private static final String entriesProperty = "entries";
    private static final String typeProperty = "type";

    public ModifyClasspathActionBeanInfo()
    {
        // The fifth argument, true, is the base's undoCommand flag; the environment-variable
        // action passes false.
        super("Modify classpath",
                "Changes the classpath of a launcher by modifying or creating a <tt>.vmoptions</tt> file or by changing " +
                "the Info.plist file. This action will be automatically reverted by the 'Uninstall files' action.", "Miscellaneous",
                true, true, null, ModifyClasspathAction.class);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(entriesProperty, getBeanClass(), "Classpath entries",
                "The classpath entries." + BeanInfoHelper.listHelpText("entries"), "entry"));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(typeProperty, getBeanClass(), "Modification type",
                "Modification type"));
        BeanInfoHelper.registerBeanClasses(new Class[]{ModifyStringType.class}, this);
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException
    {
        // The launcher check runs first, so if it throws, a bean with both properties empty
        // reports the launcher error.
        super.validateBean(bean);
        checkNotEmpty(entriesProperty, bean);
    }

    @Override
    protected String getLauncherDescription()
    {
        // Returned to the base constructor while this object is still being built, which is why it
        // is a plain literal.
        return "The launcher that the classpath should be changed for.";
    }

}
