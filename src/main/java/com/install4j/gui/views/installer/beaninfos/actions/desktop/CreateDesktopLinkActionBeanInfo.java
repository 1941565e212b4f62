/*
 * Describes the desktop link action to the editor. The constructor registers nine property
 * descriptors: five tagged for Windows, one for macOS and three with no platform category.
 * initializeBean pre-fills the link name, and validateBean requires both the target file and the
 * name. Because initializeBean sets the name, a freshly initialized bean can still fail on an
 * empty target file but not on its name, unless the user clears that field.
 */
package com.install4j.gui.views.installer.beaninfos.actions.desktop;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.runtime.beans.actions.desktop.CreateDesktopLinkAction;

@BeanInfoMarker
public class CreateDesktopLinkActionBeanInfo extends SystemActionBeanInfo implements BeanInitializer, BeanValidator {
    /**
     * Suffixes carry no leading dot and are handed to the icon chooser together with the "Icon
     * files" label; the array is public, so other classes can read the same list.
     */
    public static final String[] ICO_SUFFIXES = new String[]{"ico"};
    private static final String fileKey = "file";
    private static final String nameKey = "name";
    private static final String macSingleBundleTargetKey = "macSingleBundleTarget";
    private static final String allUsersKey = "allUsers";
    private static final String winIconFileKey = "winIconFile";
    private static final String argumentsKey = "arguments";
    private static final String descriptionKey = "description";
    private static final String startInKey = "startIn";
    private static final String runAsAdministratorKey = "runAsAdministrator";

    public CreateDesktopLinkActionBeanInfo() {
        super("Add a desktop link",
                "Create a link on the desktop to an installed executable or file. This action will be automatically reverted by the " +
                        "'Uninstall files' action.",
                "Desktop integration", true, true, null, CreateDesktopLinkAction.class);
        // Requests elevation by default, with the same arguments as the startup item action.
        setDefaultActionElevationType(ActionElevationType.ELEVATE, true);
        // The confirmation message is an i18n reference. The third argument is null here, where
        // the dock and quick launch actions pass a platform check expression.
        setAssociatedConfirmation("${i18n:CreateDesktopIcon}", null, null);

        FilePropertyDescriptor file = FilePropertyDescriptor.create(fileKey, getBeanClass(), "Target file", "The installed file or executable for which a link will be created on the desktop", FileSelectionMode.FILES_AND_DIRECTORIES);
        addPropertyDescriptor(file);

        Install4JPropertyDescriptor name = Install4JPropertyDescriptor.create(nameKey, getBeanClass(), "Name", "The name of the desktop icon");
        addPropertyDescriptor(name);

        Install4JPropertyDescriptor allUsers = Install4JPropertyDescriptor.create(allUsersKey, getBeanClass(), "Create for all users", "If the desktop link should be created for all users. If unselected, the link will be created for the current user only. If a \"Create program group\" screen is present, the \"Create shortcuts for all users\" check box will override this property.");
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(allUsers));

        // This is the only chooser here that uses FILES_ONLY with a suffix filter; the target and
        // start-in choosers take no suffix list.
        FilePropertyDescriptor icon = FilePropertyDescriptor.create(winIconFileKey, getBeanClass(), "Icon file", "An optional different icon (*.ico) for the link on Windows.", FileSelectionMode.FILES_ONLY, ICO_SUFFIXES, "Icon files");
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(icon));

        Install4JPropertyDescriptor description = Install4JPropertyDescriptor.create(descriptionKey, getBeanClass(), "Tooltip description", "An optional description for Windows that will be displayed in the tooltip.");
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(description));

        // DIRECTORIES_ONLY, since the value is a working directory rather than a file.
        FilePropertyDescriptor startIn = FilePropertyDescriptor.create(startInKey, getBeanClass(), "Start in", "An optional working directory for the started executable.", FileSelectionMode.DIRECTORIES_ONLY);
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(startIn));

        FilePropertyDescriptor runAsAdministrator = FilePropertyDescriptor.create(runAsAdministratorKey, getBeanClass(), "Run as administrator", "If the desktop link should be always run as administrator.");
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(runAsAdministrator));

        Install4JPropertyDescriptor macSingleBundleTarget = Install4JPropertyDescriptor.create(macSingleBundleTargetKey, getBeanClass(), "Target is Single Bundle", "If selected and the media set is a single bundle installer, the desktop icon will point to the bundle instead.");
        addPropertyDescriptor(PropertyCategories.setMacCategory(macSingleBundleTarget));

        // Added without a category call, unlike the Windows-only and Mac-only properties above it.
        Install4JPropertyDescriptor arguments = Install4JPropertyDescriptor.create(argumentsKey, getBeanClass(), "Arguments", "Optional arguments to the executable for Windows and Unix.");
        addPropertyDescriptor(arguments);
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The name is required even though initializeBean fills it, so a user who empties the
        // field is stopped here.
        checkNotEmpty(fileKey, bean);
        checkNotEmpty(nameKey, bean);
    }

    /**
     * The cast assumes a CreateDesktopLinkAction, and any other bean type throws
     * ClassCastException. The ${compiler:...} reference is stored as text, not expanded here.
     */
    @Override
    public void initializeBean(Bean bean) {
        ((CreateDesktopLinkAction)bean).setName("${compiler:sys.fullName}");
    }
}
