/*
 * Defines the editor metadata for registering an Add/Remove item in the Windows software registry.
 * It adds an item name and an icon property, requires a name in validateBean, and through
 * initializeBean gives each new bean a default name built from compiler variables.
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
import com.install4j.runtime.beans.actions.desktop.RegisterAddRemoveAction;

@BeanInfoMarker
public class RegisterAddRemoveActionBeanInfo extends SystemActionBeanInfo implements BeanInitializer, BeanValidator {

    /**
     * Suffixes are given without a leading dot, and the array is passed to the icon descriptor so
     * the file chooser offers only .ico files under the label "Icon files".
     */
    public static final String[] ICO_SUFFIXES = new String[]{"ico"};

    private static final String ITEM_NAME_PROPERTY = "itemName";
    private static final String ICON_PROPERTY = "icon";

    public RegisterAddRemoveActionBeanInfo() {
        // Passes false in the slot that the other desktop actions fill with true, the slot
        // AbstractExtractZipFileActionBeanInfo calls shouldBePresentInActionList.
        super("Register Add/Remove item", "Register an Add/Remove item in the Windows software registry. This action " +
                "will be automatically reverted by the 'Uninstall files' action.", "Desktop integration", false, true, null, RegisterAddRemoveAction.class);
        setDefaultActionElevationType(ActionElevationType.ELEVATE, true);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(
                ITEM_NAME_PROPERTY,
                getBeanClass(),
                "Item name", "The name of the item that is displayed in the Windows software registry."));
        addPropertyDescriptor(FilePropertyDescriptor.create(
                ICON_PROPERTY,
                getBeanClass(),
                "Icon",
                "An optional icon file (*.ico).",
                FileSelectionMode.FILES_ONLY,
                ICO_SUFFIXES,
                "Icon files"));
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The icon is optional, so only the item name is checked.
        checkNotEmpty(ITEM_NAME_PROPERTY, bean);
    }

    /**
     * Runs for a newly created bean; the compiler variables in the default name are resolved at
     * build time, so the name follows the project's full name and version, for example "My App
     * 2.1".
     */
    @Override
    public void initializeBean(Bean bean) {
        ((RegisterAddRemoveAction)bean).setItemName("${compiler:sys.fullName} ${compiler:sys.version}");
    }
}
