/*
 * Describes the copy action to the install4j configuration GUI. It names the action and places it
 * in the "File operations" category. It declares the editable properties of CopyFileAction on top
 * of the source-file properties that AbstractRecursiveFileActionBeanInfo supplies. The public
 * constructor passes fixed texts to a protected one, so a subclass can reuse the same property set
 * with its own name, description and bean class. The overrides adjust the inherited source-files
 * property, and validation runs the base checks before requiring a destination.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.files.CopyFileAction;

@BeanInfoMarker
public class CopyFileActionBeanInfo extends AbstractRecursiveFileActionBeanInfo implements BeanValidator {

    /**
     * Each key is handed to a descriptor factory together with getBeanClass(), so it is expected
     * to name a property of that class. Renaming one here without the bean property would detach
     * the descriptor.
     */
    private static final String destinationFileKey = "destinationFile";
    private static final String overwriteModeKey = "overwriteMode";
    private static final String uninstallModeKey = "uninstallMode";
    private static final String modeKey = "mode";
    private static final String directoryModeKey = "directoryMode";
    private static final String sharedKey = "shared";
    private static final String delayKey = "delay";
    private static final String triggerRebootKey = "triggerReboot";

    /**
     * No-argument constructor used for the real copy action; it only fills in the fixed display
     * name, description and CopyFileAction as the bean class.
     */
    @BeanInfoMarker
    public CopyFileActionBeanInfo() {
        this(
                "Copy files and directories",
                "Copy files and directories. This action will be automatically reverted by the 'Uninstall files' action.",
                CopyFileAction.class);
    }

    /**
     * The category is fixed to "File operations", while the name, description and bean class come
     * from the caller. Every descriptor below is built against getBeanClass(), so a subclass
     * passing its own class gets the same properties on that class.
     */
    protected CopyFileActionBeanInfo(String displayName, String shortDescription, Class beanClass) {
        super(displayName, shortDescription, beanClass, "File operations");
        // Files and directories are both selectable because a single source may be copied to a
        // file name. Sort key -10 is the same value the ZIP action gives its target file.
        addPropertyDescriptor(FilePropertyDescriptor.create(destinationFileKey, getBeanClass(), "Destination directory", "The destination directory. If you have selected a single source file, this can also be a file rather than a directory. The destination directory will not be created, it must exist before this action is executed, otherwise it will be treated as a destination file.", FileSelectionMode.FILES_AND_DIRECTORIES).setSortKey(-10));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(overwriteModeKey, getBeanClass(), "Overwrite mode", "How to handle an existing destination file."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(uninstallModeKey, getBeanClass(), "Uninstall mode", "The mode how the uninstaller should handle the files created with this action."));

        // The two access-mode properties are tagged with the UNIX category and the three
        // reboot-related ones below with the Windows category, which groups them apart from the
        // platform-neutral properties above.
        addPropertyDescriptor(PropertyCategories.setUnixCategory(Install4JPropertyDescriptor.create(modeKey, getBeanClass(), "Access mode", "The UNIX access mode for files.")));
        addPropertyDescriptor(PropertyCategories.setUnixCategory(Install4JPropertyDescriptor.create(directoryModeKey, getBeanClass(), "Directory access mode", "The UNIX access mode for directories.")));

        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(sharedKey, getBeanClass(), "Shared file", "If created files should be registered as a shared files.")));
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(delayKey, getBeanClass(), "Delay if necessary", "If selected and a destination file cannot be replaced, the operation will be scheduled for the next reboot. The context method <tt>isRebootRequired()</tt> will return <tt>true</tt> in this case.")));
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(triggerRebootKey, getBeanClass(), "Trigger reboot if required", "If selected and the operation is delayed until reboot, the user will be asked for a reboot automatically at the end of installation.")));

        // Registers the types of the overwrite-mode and uninstall-mode properties with this bean
        // info, one helper call per type.
        BeanInfoHelper.registerBeanClasses(new Class[]{OverwriteMode.class}, this);
        BeanInfoHelper.registerBeanClasses(new Class[]{UninstallMode.class}, this);
    }

    @Override
    protected String getFilesOperationClause() {
        return "to be copied";
    }

    @Override
    protected String getFilesDisplayName() {
        return "Source files or directories";
    }

    /**
     * Copy reports no recursion support but does report progress support. DeleteFileActionBeanInfo
     * and SetModeActionBeanInfo leave both switches at the base class default.
     */
    @Override
    protected boolean isRecursiveSupported() {
        return false;
    }

    @Override
    protected boolean isProgressSupported() {
        return true;
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        super.validateBean(bean);
        checkNotEmpty(destinationFileKey, bean);
    }

}
