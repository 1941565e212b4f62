/*
 * Describes the privilege-request action and its settings for each platform: three Windows, three
 * Mac and one Unix property. Each is created, given its platform category and then added. The
 * three failure properties share an appended note saying they override the action's general
 * failure strategy. The action defaults to no elevation and targets "#startup" in both the
 * installer and the uninstaller. It names RequireInstallerPrivilegesAction as its uninstaller
 * startup action, the action whose bean info links back to LoadResponseFileAction.
 */
package com.install4j.gui.views.installer.beaninfos.actions.misc;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.misc.RequestPrivilegesAction;
import com.install4j.runtime.beans.actions.misc.RequireInstallerPrivilegesAction;

@BeanInfoMarker
public class RequestPrivilegesActionBeanInfo extends SystemActionBeanInfo
{
    /**
     * Begins with a space because it is concatenated directly after each failure property's last
     * sentence.
     */
    private static final String overrideFailureStrategyNote = " This property overrides the \"Failure strategy\" property of the action. A separate property is necessary since the behavior can be configured differently for Windows, Mac OS X and Unix.";

    public RequestPrivilegesActionBeanInfo()
    {
        super("Request privileges", "Requests configurable administrator privileges. On Windows Vista and higher and on OS X, the installer will be restarted with the requested privileges or a helper process will be created that can perform certain actions in a privileged context. When you restart the installer, you should not install files before this action.<p>Please see the help topic on \"Elevation Of Privileges\" for a detailed discussion of this action.",
                "Miscellaneous", true, false, null, RequestPrivilegesAction.class);

        // The action itself asks for no elevation; the properties below configure how it obtains
        // privileges.
        setDefaultActionElevationType(ActionElevationType.NONE, true);

        // Property names are inline literals here, unlike the named constants in the sibling bean
        // infos. The one variable is reassigned, so each descriptor is added before the next is
        // created.
        Install4JPropertyDescriptor property = Install4JPropertyDescriptor.create("obtainIfAdminWin", getBeanClass(), "Try to obtain full privileges if admin user", "If set and the user is an admin user with limited privileges on Vista and higher, the action will try to start a new process with full privileges.");
        PropertyCategories.setWindowsCategory(property);
        addPropertyDescriptor(property);

        property = Install4JPropertyDescriptor.create("obtainIfNormalWin", getBeanClass(), "Try to obtain full privileges if normal user", "If set and the user is a non-admin user, the action will either try to start a new process with full privileges on Vista and higher or fail on previous versions of Windows.");
        PropertyCategories.setWindowsCategory(property);
        addPropertyDescriptor(property);

        // According to its help text, this acts on the two Windows request properties above and
        // overrides the general failure strategy.
        property = Install4JPropertyDescriptor.create("failIfNotObtainedWin", getBeanClass(), "Show failure if requested privileges cannot be obtained", "If set and the privileges required above could not be obtained a failure message will be shown and the installation will be canceled." + overrideFailureStrategyNote);
        PropertyCategories.setWindowsCategory(property);
        addPropertyDescriptor(property);

        // The Mac properties mirror the Windows trio, but each is put in the Mac category.
        property = Install4JPropertyDescriptor.create("obtainIfAdminMac", getBeanClass(), "Try to obtain root privileges if admin user", "If set and the user is an admin user, the action will try to start a new process with root privileges. The user will have to enter his password.");
        PropertyCategories.setMacCategory(property);
        addPropertyDescriptor(property);

        property = Install4JPropertyDescriptor.create("obtainIfNormalMac", getBeanClass(), "Try to obtain root privileges if normal user", "If set and the user is a non-admin user, the action will try to start a new process with root privileges. The user will have to enter the password of an admin account.");
        PropertyCategories.setMacCategory(property);
        addPropertyDescriptor(property);

        property = Install4JPropertyDescriptor.create("failIfNotObtainedMac", getBeanClass(), "Show failure if requested privileges cannot be obtained", "If set and the privileges required above could not be obtained a failure message will be shown and the installation will be canceled." + overrideFailureStrategyNote);
        PropertyCategories.setMacCategory(property);
        addPropertyDescriptor(property);
        
        // Unix gets only a failure flag and no options for obtaining privileges.
        property = Install4JPropertyDescriptor.create("failIfNotRootUnix", getBeanClass(), "Show failure if current user is not root", "If set and the current user is not root a failure message will be shown and the installation will be canceled." + overrideFailureStrategyNote);
        PropertyCategories.setUnixCategory(property);
        addPropertyDescriptor(property);
        
        // A "#startup" marker string rather than a screen class name, used for both installer and
        // uninstaller.
        setInstallerTargetScreen("#startup");
        setUninstallerTargetScreen("#startup");

        // Links this action to RequireInstallerPrivilegesAction as its uninstaller startup action.
        setUninstallerStartupAction(RequireInstallerPrivilegesAction.class.getName());
    }
}
