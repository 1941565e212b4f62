/*
 * Describes the file association action to the editor. It registers eleven property descriptors
 * split into general, Windows and Mac categories, links the action to the file associations
 * screen, registers the Mac role class, and validates that an extension, a description and a
 * launcher are set. Every property is created through Install4JPropertyDescriptor and wrapped by
 * one of the three category setters before it is added, so each one lands in exactly one group.
 * validateBean checks only emptiness and ignores the platform switches. The three general values
 * are therefore required even when both the windows and mac flags are off.
 */
package com.install4j.gui.views.installer.beaninfos.actions.desktop;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.runtime.beans.actions.desktop.CreateFileAssociationAction;
import com.install4j.runtime.beans.actions.desktop.MacAssociationRole;
import com.install4j.runtime.beans.screens.FileAssociationsScreen;

@BeanInfoMarker
public class CreateFileAssociationActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    /**
     * Key constants shared by the constructor and validateBean; of these, only extension,
     * description and launcherId are validated.
     */
    private static final String extensionKey = "extension";
    private static final String descriptionKey = "description";
    private static final String launcherIdKey = "launcherId";
    private static final String selectedKey = "selected";
    private static final String windowsKey = "windows";
    private static final String windowsIconFileKey = "windowsIconFile";
    private static final String winAdditionalParametersKey = "winAdditionalParameters";
    private static final String macKey = "mac";
    private static final String macIconFileKey = "macIconFile";
    private static final String macRoleKey = "macRole";
    private static final String restartFinderKey = "restartFinder";

    public CreateFileAssociationActionBeanInfo() {
        super("Create a file association",
                "Create an association between a file extension and a launcher, so that the " +
                        "launcher is invoked when the user double-clicks a file with the selected extension. <p>On Windows, if " +
                        "the application has not yet been started, the arguments to the main method will contain the file name. " +
                        "Subsequent invocations and all invocations on Mac OS X can be intercepted with the " +
                        "<tt>com.install4j.api.launcher.StartupNotification</tt> class. Only effective on Windows and Mac OS X. " +
                        "This action will be automatically reverted by the 'Uninstall files' action.",
                "Desktop integration", true, true,null, CreateFileAssociationAction.class);
        // Requests elevation by default, as the desktop link and program group actions do.
        setDefaultActionElevationType(ActionElevationType.ELEVATE, true);

        Install4JPropertyDescriptor extension = Install4JPropertyDescriptor.create(extensionKey, getBeanClass(), "File extension", "The file extension for which the file association should be created. Must not include the leading dot.");
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(extension));

        Install4JPropertyDescriptor description = Install4JPropertyDescriptor.create(descriptionKey, getBeanClass(), "Description", "A description that is presented to the user as the text next to the corresponding checkbox in the \"File associations\" screen.");
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(description));

        // The only descriptor here created with a fourth argument, the string
        // "nonServiceLauncher"; the other ten take just key, class, name and help text.
        Install4JPropertyDescriptor launcherId = Install4JPropertyDescriptor.create(launcherIdKey, getBeanClass(), "Launcher", "The launcher that will be invoked when the file association is invoked by the user.", "nonServiceLauncher");
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(launcherId));

        // Selected and description are the two general properties whose help text refers to the
        // screen that is set through setAssociatedScreen at the end of the constructor.
        Install4JPropertyDescriptor selected = Install4JPropertyDescriptor.create(selectedKey, getBeanClass(), "Selected", "If the file association is selected in the \"File associations\" screen.");
        addPropertyDescriptor(PropertyCategories.setGeneralCategory(selected));

        // The windows and mac flags are independent booleans, and validateBean reads neither of
        // them.
        Install4JPropertyDescriptor windows = Install4JPropertyDescriptor.create(windowsKey, getBeanClass(), "Execute on Windows", "If the file association should be performed on Windows.");
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(windows));

        Install4JPropertyDescriptor windowsIconFile = Install4JPropertyDescriptor.create(windowsIconFileKey, getBeanClass(), "Icon file for Windows", "An optional icon file (*.ico) for the file association on Windows. If empty, a default icon will be used.");
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(windowsIconFile));

        Install4JPropertyDescriptor winAdditionalParameters = Install4JPropertyDescriptor.create(winAdditionalParametersKey, getBeanClass(), "Additional parameters", "Optional additional parameters that will be passed to the executable in front of the file to be opened.");
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(winAdditionalParameters));

        Install4JPropertyDescriptor mac = Install4JPropertyDescriptor.create(macKey, getBeanClass(), "Execute on Mac OS X", "If the file association should be performed on Mac OS X.");
        addPropertyDescriptor(PropertyCategories.setMacCategory(mac));

        Install4JPropertyDescriptor macIconFile = Install4JPropertyDescriptor.create(macIconFileKey, getBeanClass(), "Icon file for Mac OS X", "An optional icon file (*.icns) for the file association on Mac OS X. If empty, a default icon will be used.");
        addPropertyDescriptor(PropertyCategories.setMacCategory(macIconFile));

        Install4JPropertyDescriptor macRole = Install4JPropertyDescriptor.create(macRoleKey, getBeanClass(), "Role", "The role the application can take for this file type.");
        addPropertyDescriptor(PropertyCategories.setMacCategory(macRole));

        Install4JPropertyDescriptor restartFinder = Install4JPropertyDescriptor.create(restartFinderKey, getBeanClass(), "Restart Finder", "If true the Finder should be restarted at the end of the installation. This might be necessary for the icon (and sometimes the association itself) to be picked up immediately. Note that users might find this restart disruptive. Additionally, if you launch an application at the end of the installation, it can be hidden by Finder windows.");
        addPropertyDescriptor(PropertyCategories.setMacCategory(restartFinder));

        // The screen is passed as a fully qualified class name built from a class literal, so
        // renaming or moving the screen class keeps this string in step.
        setAssociatedScreen(FileAssociationsScreen.class.getName());

        // Registers MacAssociationRole with this bean info through the helper; the array form
        // would allow more classes in the same call.
        BeanInfoHelper.registerBeanClasses(new Class[] {MacAssociationRole.class}, this);
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // Checks run in the order extension, description, launcher; the first empty one throws and
        // the rest are skipped.
        checkNotEmpty(extensionKey, bean);
        checkNotEmpty(descriptionKey, bean);
        checkNotEmpty(launcherIdKey, bean);
    }
}
