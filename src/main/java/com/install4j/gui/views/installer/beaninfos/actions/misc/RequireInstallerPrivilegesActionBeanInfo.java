/*
 * Describes the uninstaller-side counterpart of the privilege request. It defaults to no
 * elevation, has a single failure property in the general category, and targets "#startup" in both
 * the uninstaller and the installer. Its help text says it has an effect only after a response
 * file has been loaded. The constructor records LoadResponseFileAction as its associated startup
 * action.
 */
package com.install4j.gui.views.installer.beaninfos.actions.misc;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.misc.LoadResponseFileAction;
import com.install4j.runtime.beans.actions.misc.RequireInstallerPrivilegesAction;

@BeanInfoMarker
public class RequireInstallerPrivilegesActionBeanInfo extends SystemActionBeanInfo
{
    public RequireInstallerPrivilegesActionBeanInfo()
    {
        super("Require installer privileges", "Require the same privileges as the ones that were obtained during the installation. " +
                "On Windows Vista and higher and on Mac OS X, the uninstaller or custom installer application will be restarted with " +
                "the requested privileges if necessary. This action only has an effect if a \"Load response file\" action is executed previously.<p>" +
                "Please see the help topic on \"Elevation Of Privileges\" for a detailed discussion of this action.",
                "Miscellaneous", true, false, null, RequireInstallerPrivilegesAction.class);

        setDefaultActionElevationType(ActionElevationType.NONE, true);

        // An inline property name. According to its help text, the failure message cancels the
        // running installer application.
        Install4JPropertyDescriptor property = Install4JPropertyDescriptor.create("failIfNotObtained", getBeanClass(), "Show failure if required privileges cannot be obtained", "If set and the privileges that were obtained in the installer could not be obtained by this action, a failure message will be shown and the installer application will be canceled.");
        PropertyCategories.setGeneralCategory(property);
        addPropertyDescriptor(property);

        // Both targets get the same marker, so the order of these two calls does not matter.
        setUninstallerTargetScreen("#startup");
        setInstallerTargetScreen("#startup");

        // Ties this action to the response-file loader, which the help text above requires to run
        // first.
        setAssociatedStartupAction(LoadResponseFileAction.class.getName());
    }
}
