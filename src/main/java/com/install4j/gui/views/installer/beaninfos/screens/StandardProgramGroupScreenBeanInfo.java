/*
 * Describes the program group screen. It adds Windows-category properties for the group name, the
 * all-users choice and the existing-group warning, and Unix-category properties for symlink
 * creation and the link directory. A general property lets the user disable creation. Dependent
 * properties are nested under their controlling property with setParentProperty. initializeBean
 * fills in a default group name, and validateBean requires a link directory whenever Unix symlinks
 * are enabled.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.runtime.beans.actions.desktop.CreateProgramGroupAction;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.install4j.runtime.beans.screens.StandardProgramGroupScreen;

@BeanInfoMarker
public class StandardProgramGroupScreenBeanInfo extends SystemScreenBeanInfo implements BeanInitializer, BeanValidator {
    private static final Class SCREEN_CLASS = StandardProgramGroupScreen.class;

    private static final String ALLOW_USER_CHANGE_ENABLED_PROPERTY = "allowUserChangeEnabled";
    private static final String ALLOW_USER_CHANGE_ALL_USERS_PROPERTY = "allowUserChangeAllUsers";
    private static final String PROGRAM_GROUP_ENABLED_PROPERTY = "programGroupEnabled";
    private static final String PROGRAM_GROUP_NAME_PROPERTY = "programGroupName";
    private static final String ALL_USERS_PROPERTY = "allUsers";
    private static final String SHOW_WARNING_IF_EXISTS_PROPERTY = "showWarningIfExists";
    private static final String UNIX_SYMLINKS_PROPERTY = "unixSymlinks";
    private static final String LINK_DIRECTORY_PROPERTY = "linkDirectory";

    public StandardProgramGroupScreenBeanInfo() {
        super("Create program group", "A screen that allows the user to select the default program group. " +
                "Under Windows, this screen sets installer variables that influence \"Create program group\" and " +
                "\"Create start menu entry\" entry actions. Under Unix, the screen asks the user whether and where " +
                "symbolic links to launchers should to be created. Under Mac OS X, the screen is not shown.",
                ScreenCategories.STANDARD, false, false, ScreenSorter.getSortKey(SCREEN_CLASS), SCREEN_CLASS);

        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(PROGRAM_GROUP_NAME_PROPERTY, getBeanClass(),
                "Program group name", "The default value for the program group where entries for all relevant launchers (those with \"menu integration\" " +
                        "enabled) will be created. If the \"Create program group\" screen is present, the user can change this selection. " +
                        "If you leave this property empty, the links will be created at the top level. The user selection will be saved to " +
                        "the variable <tt>sys.programGroupName</tt>.")));

        addPropertyDescriptor(PropertyCategories.setUnixCategory(Install4JPropertyDescriptor.create(UNIX_SYMLINKS_PROPERTY, getBeanClass(), "Create symlinks",
                "If symbolic links for all relevant launchers (those with \"menu integration\" " +
                        "enabled) should be created on UNIX. If this property is deselected, the variable <tt>sys.programGroupDisabled" +
                        "</tt> will be set to <tt>Boolean.TRUE</tt> in Linux/Unix installers.")));

        // Nested under unixSymlinks, which is also the condition under which validateBean checks
        // this directory.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(UNIX_SYMLINKS_PROPERTY, Install4JPropertyDescriptor.create(LINK_DIRECTORY_PROPERTY, getBeanClass(),
                "Directory for links", "The default value for the directory in which links for all relevant launchers (those with \"menu integration\" " +
                        "enabled) will be created on UNIX. The user selection will be saved to the variable <tt>sys.symlinkDir</tt>.")));

        addPropertyDescriptor(PropertyCategories.setGeneralCategory(Install4JPropertyDescriptor.create(ALLOW_USER_CHANGE_ENABLED_PROPERTY, getBeanClass(), "User can disable creation",
                "If the user can disable all program group actions that rely on a default program group, such as the \"Create standard program group action\". " +
                        "If the user disables program group creation, the variable <tt>sys.programGroupDisabled</tt> will be set to <tt>Boolean.TRUE</tt>.")));
        // Nested under allowUserChangeEnabled in the property hierarchy.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(ALLOW_USER_CHANGE_ENABLED_PROPERTY, Install4JPropertyDescriptor.create(PROGRAM_GROUP_ENABLED_PROPERTY, getBeanClass(), "Initially enabled",
                "If the check box for enabling program group or launcher link creation should be selected by default.")));

        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(ALLOW_USER_CHANGE_ALL_USERS_PROPERTY, getBeanClass(), "User can change \"all users\"",
                "If the user can override the default value of the \"Create for all users\" property in the  \"Create standard program group\" action. " +
                        "The user selection will be saved to the variable <tt>sys.programGroupAllUsers</tt>.")));
        // Nested under allowUserChangeAllUsers in the property hierarchy.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(ALLOW_USER_CHANGE_ALL_USERS_PROPERTY, Install4JPropertyDescriptor.create(ALL_USERS_PROPERTY, getBeanClass(), "Initially selected",
                "If the \"Create for all users\" check box be selected by default.")));

        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(SHOW_WARNING_IF_EXISTS_PROPERTY, getBeanClass(), "Show warning if program group exists",
                "If selected, a warning will be shown if the selected program group already exists.")));

        // Both arguments are class names obtained through getName, so they follow the runtime
        // classes if those are renamed.
        setAssociatedAction(CreateProgramGroupAction.class.getName(), InstallationScreen.class.getName());

        // The expression is false whenever sys.confirmedUpdateInstallation is true.
        setDefaultConditionExpression("!context.getBooleanVariable(\"sys.confirmedUpdateInstallation\")");
    }

    @Override
    public void initializeBean(Bean bean) {
        ((StandardProgramGroupScreen) bean).setProgramGroupName("${compiler:sys.fullName}");
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // Only the link directory is checked, and only when Unix symlinks are on. An empty program
        // group name passes, which the help text says puts the links at the top level.
        if (((StandardProgramGroupScreen) bean).isUnixSymlinks()) {
            checkNotEmpty(LINK_DIRECTORY_PROPERTY, bean);
        }
    }
}
