/*
 * Describes the add-to-dock action to the editor: no elevation by default, a confirmation paired
 * with a macOS check expression, one executable property, and validation that rejects an empty
 * executable.
 */
package com.install4j.gui.views.installer.beaninfos.actions.desktop;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.desktop.AddToDockAction;

@BeanInfoMarker
public class AddToDockActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    private static final String executableKey = "executable";

    public AddToDockActionBeanInfo() {
        super("Add an executable to the dock",
                "Add an installed executable to the dock on OS X. This action will be automatically reverted by the 'Uninstall files' action.",
                "Desktop integration", true, true, null, AddToDockAction.class);
        // NONE here, where the startup item and desktop link actions request ELEVATE.
        setDefaultActionElevationType(ActionElevationType.NONE, true);
        // The i18n message reference and the Util.isMacOS() expression are passed as plain
        // strings, so neither is checked when this class compiles.
        setAssociatedConfirmation("${i18n:AddToDock}", null, "Util.isMacOS()");

        FilePropertyDescriptor executable = FilePropertyDescriptor.create(executableKey, getBeanClass(), "Executable", "The executable that should be added to the dock.", FileSelectionMode.FILES_AND_DIRECTORIES);
        addPropertyDescriptor(executable);
    }

    /**
     * Uses the same constant as the descriptor, so validation and editing always refer to one
     * property name.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(executableKey, bean);
    }
}
