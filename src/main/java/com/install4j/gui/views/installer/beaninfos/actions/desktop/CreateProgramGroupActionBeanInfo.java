/*
 * Describes the program group action to the editor, covering Windows start menu groups and Unix
 * symlinks and menu entries. The constructor adds eleven descriptors and hangs several under a
 * parent property with BeanInfoHelper.setParentProperty. It also associates the standard program
 * group screen, places the customizer before the properties and sets a default condition on a
 * variable. addCategoryProperty is a public static helper, so any Install4JBeanInfo can add the
 * same categories property. Here it is called without the Unix tag and then parented under
 * unixMenuEntries instead. validateBean requires a link directory only when symlinks are on, and
 * initializeBean pre-fills the uninstaller menu name.
 */
package com.install4j.gui.views.installer.beaninfos.actions.desktop;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.programgroup.ProgramGroupEntriesTab;
import com.install4j.runtime.beans.actions.desktop.CreateProgramGroupAction;
import com.install4j.runtime.beans.screens.StandardProgramGroupScreen;

@BeanInfoMarker
public class CreateProgramGroupActionBeanInfo extends SystemActionBeanInfo implements BeanInitializer, BeanValidator {
    /**
     * Some keys double as parent references: addUninstallerKey and unixSymlinksKey name the
     * property that a child descriptor is placed under.
     */
    private static final String programGroupNameKey = "programGroupName";
    private static final String allUsersKey = "allUsers";
    private static final String addUninstallerKey = "addUninstaller";
    private static final String uninstallerMenuNameKey = "uninstallerMenuName";
    private static final String linkDirectoryKey = "linkDirectory";
    private static final String categoriesKey = "categories";
    private static final String programGroupEntryConfigsKey = "programGroupEntryConfigs";
    private static final String addDefaultLauncherLinksKey = "addDefaultLauncherLinks";
    private static final String unixSymlinksKey = "unixSymlinks";
    private static final String unixMenuEntriesKey = "unixMenuEntries";
    private static final String failForSymlinksNotCreatedKey = "failForSymlinksNotCreated";

    /**
     * Creates the categories descriptor for beanInfo's own bean class, adds it to beanInfo and
     * returns it so the caller can configure it further. With unixCategory false, no category is
     * set; the call in the constructor passes false and attaches a parent instead.
     */
    public static Install4JPropertyDescriptor addCategoryProperty(Install4JBeanInfo beanInfo, boolean unixCategory) {
        Install4JPropertyDescriptor categories = Install4JPropertyDescriptor.create(categoriesKey, beanInfo.getBeanClass(), "Application categories",
                "The freedesktop.org (KDE, GNOME) application categories " +
                        "used to determine the best place in the applications menu. " +
                        "Multiple categories can be separated by semicolons.");
        // The tag is applied before adding, so the descriptor is already in the Unix group when it
        // is registered.
        if (unixCategory) {
            PropertyCategories.setUnixCategory(categories);
        }
        beanInfo.addPropertyDescriptor(categories);
        return categories;
    }

    /**
     * super receives ProgramGroupEntriesTab as an extra class argument, which none of the other
     * action bean infos here pass.
     */
    public CreateProgramGroupActionBeanInfo() {
        super("Create program group",
                "Create standard program group entries on Windows and freedesktop.org compatible UNIX desktops. This action will be automatically reverted by the 'Uninstall files' action.",
                "Desktop integration", true, true, null, CreateProgramGroupAction.class, ProgramGroupEntriesTab.class);
        setDefaultActionElevationType(ActionElevationType.ELEVATE, true);
        Install4JPropertyDescriptor programGroupName = Install4JPropertyDescriptor.create(programGroupNameKey, getBeanClass(),
                "Program group name",
                "The default value for the program group where the links will be created. If you leave this property empty, the links will be created at the top level.");
        // An empty group name is accepted, because validateBean does not check this key.
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(programGroupName));

        Install4JPropertyDescriptor allUsers = Install4JPropertyDescriptor.create(allUsersKey, getBeanClass(), "Create for all users",
                "If the program group is created for all users or only for the current user. " +
                        " If the <tt>sys.programGroupAllUsers</tt> is set (typically by the \"Create program group\" screen), the variable value will override this property.");
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(allUsers));

        Install4JPropertyDescriptor addUninstaller = Install4JPropertyDescriptor.create(addUninstallerKey, getBeanClass(), "Add uninstaller", "If the uninstaller should be added to the program group.");
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(addUninstaller));

        Install4JPropertyDescriptor uninstallerMenuName = Install4JPropertyDescriptor.create(uninstallerMenuNameKey, getBeanClass(), "Uninstaller menu name", "The name in the program group that will be used for the uninstaller.");
        // Shown as a child of addUninstaller rather than in the Windows category; the descriptor
        // returned by setParentProperty is what gets added.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(addUninstallerKey, uninstallerMenuName));

        Install4JPropertyDescriptor unixSymlinks = Install4JPropertyDescriptor.create(unixSymlinksKey, getBeanClass(),
                "Create symlinks", "If symbolic links for all relevant launchers (those with \"menu integration\" enabled) should be created on UNIX.");
        addPropertyDescriptor(PropertyCategories.setUnixCategory(unixSymlinks));

        Install4JPropertyDescriptor linkDirectory = Install4JPropertyDescriptor.create(linkDirectoryKey, getBeanClass(), "Directory for links",
                "The directory in which links for all relevant launchers (those with \"menu integration\" enabled) will be created on UNIX.");
        // A child of unixSymlinks, which matches validateBean checking this key only when
        // isUnixSymlinks() is true.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(unixSymlinksKey, linkDirectory));

        Install4JPropertyDescriptor failForSymlinksNotCreated = Install4JPropertyDescriptor.create(failForSymlinksNotCreatedKey, getBeanClass(),
                "Fail if symlinks are not created", "If selected, the action will fail if the symlinks cannot be created. Usually this is due to missing write permissions which "
                        + "is a common condition, so that the action does not fail by default.");
        // The second child of unixSymlinks; it is not validated.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(unixSymlinksKey, failForSymlinksNotCreated));

        Install4JPropertyDescriptor unixMenuEntries = Install4JPropertyDescriptor.create(unixMenuEntriesKey, getBeanClass(),
                "Create menu entries", "If menu entries should be created on freedesktop.org (KDE, GNOME) systems.");
        addPropertyDescriptor(PropertyCategories.setUnixCategory(unixMenuEntries));

        // The descriptor was already added inside addCategoryProperty, so setParentProperty is
        // applied to that same object and its return value is not added again.
        Install4JPropertyDescriptor category = addCategoryProperty(this, false);
        BeanInfoHelper.setParentProperty(unixMenuEntriesKey, category);

        // Created with an empty display name and empty help text. withHelp supplies both, and its
        // return value replaces the local variable, so that result is what gets added.
        Install4JPropertyDescriptor addDefaultLauncherLinks = Install4JPropertyDescriptor.create(addDefaultLauncherLinksKey, getBeanClass(), "", "");
        addDefaultLauncherLinks = BeanInfoHelper.withHelp(addDefaultLauncherLinks, "Add default launcher links",
                "If generated launchers are placed into the program group automatically with their default menu integration properties. " +
                        "You can rename and move the default menu integrations in the program group entries tree. " +
                        "If you delete them, the default menu integration can be enabled again on the \"Executable info->Menu integration\" step " +
                        "of the launcher wizard.");
        addPropertyDescriptor(addDefaultLauncherLinks);

        // Same withHelp pattern; this descriptor is placed in no platform category.
        Install4JPropertyDescriptor programGroupEntryConfigs = Install4JPropertyDescriptor.create(programGroupEntryConfigsKey, getBeanClass(), "", "");
        programGroupEntryConfigs = BeanInfoHelper.withHelp(programGroupEntryConfigs, "Program group entries",
                "<p>On Windows, the entries in the program group tree will be created in the start menu by the installer. " +
                        "</p><p>The control buttons allow you to modify the contents of the list of program group entries. You can add new sub-folders and new file links." +
                        "In the edit dialog, you have to fill in the <emph>display name</emph> of the program group entry." +
                        "as well" +
                        "as the <emph>target file</emph> for the of the program group link. This has to be a file " +
                        "or directory relative to the distribution root directory. Please note that if you select a directory as the target, " +
                        "it will not \"fly out\" in the program group, but a separate explorer window will be opened if the user clicks on it. " +
                        "To display all files in a directory, please add all of them as separate program group entries." +
                        "</p><p>Optionally, you can specify an <emph>icon</emph> that is used for this program group entry. " +
                        "The icon file must point to an <screen>*.ico</screen> file. If the file name is relative, it is interpreted" +
                        " as relative to the project file. If you do not specify an icon, the default icon is determined by the system." +
                        "</p>");
        addPropertyDescriptor(programGroupEntryConfigs);

        // The screen is named by its fully qualified class name taken from a class literal, which
        // follows renames.
        setAssociatedScreen(StandardProgramGroupScreen.class.getName());
        // BEFORE_PROPERTIES places the customizer above the property list.
        setCustomizerPlacement(CustomizerPlacement.BEFORE_PROPERTIES);
        // The condition is a string expression: when sys.programGroupDisabled is true, it
        // evaluates to false.
        setDefaultConditionExpression("!context.getBooleanVariable(\"sys.programGroupDisabled\")");
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The cast comes first, so a bean of another class throws ClassCastException. With
        // symlinks off, an empty link directory passes: unixSymlinks=false and linkDirectory=""
        // raise no exception.
        CreateProgramGroupAction action = (CreateProgramGroupAction)bean;
        if (action.isUnixSymlinks()) {
            checkNotEmpty(linkDirectoryKey, bean);
        }
    }

    /**
     * Fills the uninstaller menu name with an i18n reference that nests a ${compiler:...}
     * variable; the value is stored as text here.
     */
    @Override
    public void initializeBean(Bean bean) {
        ((CreateProgramGroupAction)bean).setUninstallerMenuName("${i18n:UninstallerMenuEntry(${compiler:sys.fullName})}");
    }
}
