/*
 * Describes the action that installs the contents of an external ZIP file, in the "ZIP files"
 * category. It builds on the shared extract-ZIP base class and adds the same overwrite, uninstall
 * and Windows reboot properties that the copy action declares. It registers the two mode types and
 * supplies "installed" as the extraction verb.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.files.InstallExternalZipFileAction;

@BeanInfoMarker
public class InstallExternalZipFileActionBeanInfo extends AbstractExtractZipFileActionBeanInfo {

    /**
     * These keys repeat the copy action's key strings, so both actions expose identically named
     * properties on their bean classes.
     */
    private static final String overwriteModeKey = "overwriteMode";
    private static final String uninstallModeKey = "uninstallMode";
    private static final String sharedKey = "shared";
    private static final String delayKey = "delay";
    private static final String triggerRebootKey = "triggerReboot";

    public InstallExternalZipFileActionBeanInfo() {
        // The second boolean is true here, while the plain extract action passes false; the other
        // constructor arguments match apart from texts and bean class.
        super("Install content of a ZIP file", "Installs the content of an external ZIP file to an arbitrary location. This action will be automatically reverted by the 'Uninstall files' action.",
                "ZIP files",
                true,
                true, null, InstallExternalZipFileAction.class);
        // Overwrite and uninstall mode stay uncategorised, while the three properties below are
        // grouped under the Windows category.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(overwriteModeKey, getBeanClass(), "Overwrite mode", "How to handle an existing destination file."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(uninstallModeKey, getBeanClass(), "Uninstall mode", "The mode how the uninstaller should handle files created with this action."));

        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(sharedKey, getBeanClass(), "Shared file", "If the file should be registered as a shared file.")));
        // The help text names the sys.rebootRequired variable, while the copy action describes the
        // same setting through isRebootRequired().
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(delayKey, getBeanClass(), "Delay if necessary", "If selected and a destination file cannot be replaced, the operation will be scheduled for the next reboot. The variable sys.rebootRequired will be set to Boolean.TRUE in this case.")));
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(triggerRebootKey, getBeanClass(), "Trigger reboot if required", "If selected and an operation is delayed until reboot, the user will be asked for a reboot automatically at the end of installation.")));

        // Registers the overwrite-mode and uninstall-mode types, as the copy action does for its
        // matching properties.
        BeanInfoHelper.registerBeanClasses(new Class[]{OverwriteMode.class}, this);
        BeanInfoHelper.registerBeanClasses(new Class[]{UninstallMode.class}, this);
    }

    @Override
    protected String getExtractionOperation() {
        return "installed";
    }
}
