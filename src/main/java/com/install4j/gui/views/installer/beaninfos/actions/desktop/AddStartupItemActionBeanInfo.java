/*
 * Describes the startup item action to the installer editor. The constructor registers the action
 * class, a default elevation and four editable properties, and validateBean rejects a bean whose
 * executable or name is empty. The four key constants are the only place the property names are
 * spelled out. Both the descriptor registration in the constructor and the checks in validateBean
 * use them, so renaming a property of the action class means changing only its constant.
 */
package com.install4j.gui.views.installer.beaninfos.actions.desktop;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.runtime.beans.actions.desktop.AddStartupItemAction;

@BeanInfoMarker
public class AddStartupItemActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    /**
     * Each key is paired with getBeanClass() to name a property of the action class, and the same
     * constant is reused in validateBean.
     */
    private static final String executableKey = "executable";
    private static final String nameKey = "name";
    private static final String allUsersKey = "allUsers";
    private static final String hideKey = "hide";

    public AddStartupItemActionBeanInfo() {
        super("Add a startup executable on Windows and OS X",
                "Add an installed executable to the startup folder on Windows or to the login items on OS X" +
                " so that it will be started automatically when the user logs in. " +
                "This action will be automatically reverted by the 'Uninstall files' action.",
                "Desktop integration", true, true, null, AddStartupItemAction.class);
        // Requests elevation by default, unlike the dock and quick launch actions, which use NONE.
        setDefaultActionElevationType(ActionElevationType.ELEVATE, true);

        // FILES_AND_DIRECTORIES lets the chooser accept a directory as well as a plain file.
        FilePropertyDescriptor executable = FilePropertyDescriptor.create(executableKey, getBeanClass(), "Startup executable", "The executable that should be started when the user logs in", FileSelectionMode.FILES_AND_DIRECTORIES);
        addPropertyDescriptor(executable);

        // setWindowsCategory returns the descriptor it tags, which is why it can wrap the create
        // call directly.
        Install4JPropertyDescriptor name = PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(nameKey, getBeanClass(), "Entry name", "The name of the entry in the startup folder"));
        addPropertyDescriptor(name);

        Install4JPropertyDescriptor allUsers = PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(allUsersKey, getBeanClass(), "Create for all users", "If the startup item should be created for all users. If unselected, the link will be created for the current user only."));
        addPropertyDescriptor(allUsers);

        Install4JPropertyDescriptor autoClose = PropertyCategories.setMacCategory(Install4JPropertyDescriptor.create(hideKey, getBeanClass(), "Set the hide flag", "If the hide flag should be set for the login item."));
        addPropertyDescriptor(autoClose);
    }

    /**
     * If the executable check throws, the name check is never reached, so only the first empty
     * property is reported.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(executableKey, bean);
        checkNotEmpty(nameKey, bean);
    }
}
