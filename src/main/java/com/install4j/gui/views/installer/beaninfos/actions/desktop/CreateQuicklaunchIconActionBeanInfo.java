/*
 * Describes the quick launch icon action to the editor. It sets no default elevation, adds a
 * confirmation paired with a Windows check expression and registers four properties. Validation
 * requires the target file and the description, and an initializer pre-fills the description.
 * Since initializeBean sets the description, a newly initialized bean can still fail on an empty
 * target file but not on its description.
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
import com.install4j.runtime.beans.actions.desktop.CreateQuicklaunchIconAction;

@BeanInfoMarker
public class CreateQuicklaunchIconActionBeanInfo extends SystemActionBeanInfo implements BeanInitializer, BeanValidator {

    private static final String fileKey = "file";
    private static final String descriptionKey = "description";
    private static final String iconKey = "icon";
    private static final String argumentsKey = "arguments";

    public CreateQuicklaunchIconActionBeanInfo() {
        super("Create a quick launch icon",
                "Create a link in the quick launch section of the Windows task bar to an installed executable or file. " +
                        "This action will be automatically reverted by the 'Uninstall files' action.",
                "Desktop integration", true, true,null, CreateQuicklaunchIconAction.class);
        // NONE, like the dock action, while the desktop link action requests ELEVATE.
        setDefaultActionElevationType(ActionElevationType.NONE, true);
        // Util.isWindows() is handed over as an expression string, so it is not evaluated when
        // this class loads.
        setAssociatedConfirmation("${i18n:CreateQuickLaunchIcon}", null, "Util.isWindows()");

        FilePropertyDescriptor file = FilePropertyDescriptor.create(fileKey, getBeanClass(), "Target file", "The installed file or executable for which a link will be created on the quick launch bar", FileSelectionMode.FILES_AND_DIRECTORIES);
        addPropertyDescriptor(file);

        Install4JPropertyDescriptor description = Install4JPropertyDescriptor.create(descriptionKey, getBeanClass(), "Description", "The description that will be displayed in the tool tip");
        addPropertyDescriptor(description);

        // Icon and arguments are optional; validateBean checks neither.
        Install4JPropertyDescriptor icon = Install4JPropertyDescriptor.create(iconKey, getBeanClass(), "Icon file", "An optional icon file (*.ico) for the quick launch link. If empty, the default icon will be used.");
        addPropertyDescriptor(icon);

        Install4JPropertyDescriptor arguments = Install4JPropertyDescriptor.create(argumentsKey, getBeanClass(), "Arguments", "Optional arguments that should be passed to the executable when started with the quick launch link.");
        addPropertyDescriptor(arguments);
    }

    /**
     * File is checked first, then description; the first empty one throws and stops the checks.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(fileKey, bean);
        checkNotEmpty(descriptionKey, bean);
    }

    /**
     * The cast assumes a CreateQuicklaunchIconAction. The ${compiler:...} reference is stored as
     * text, and it keeps the description check in validateBean satisfied until the user clears it.
     */
    @Override
    public void initializeBean(Bean bean) {
        ((CreateQuicklaunchIconAction)bean).setDescription("${compiler:sys.fullName}");
    }
}
