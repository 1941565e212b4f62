/*
 * Describes, for the installer editor, the properties that file-installing actions share, and is
 * meant to be extended. The constructor sets the default elevation. Subclass constructors then
 * call addCommonScriptDescriptors and addCommonAdditionalProperties to register the shared
 * properties alongside their own. Both helpers are final and read getBeanClass(), so the
 * descriptors they create are bound to the bean class the subclass passed to super.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.context.FileInfo;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;

import java.io.File;

public class AbstractInstallFilesActionBeanInfo extends SystemActionBeanInfo {
    /**
     * Each name is passed with getBeanClass() to a descriptor factory, so it has to keep matching
     * a property of the action bean class that subclasses supply.
     */
    private static final String DIRECTORY_RESOLVER_SCRIPT = "directoryResolverScript";
    private static final String FILE_FILTER_SCRIPT = "fileFilterScript";
    private static final String SHOW_FILE_NAMES = "showFileNames";
    private static final String DELAY = "delay";
    private static final String TRIGGER_REBOOT = "triggerReboot";

    public AbstractInstallFilesActionBeanInfo(String name, String description, String category, boolean installerSupported, boolean uninstallerSupported, Integer order, Class beanClass) {
        super(name, description, category, installerSupported, uninstallerSupported, order, beanClass);
        // Every install-files action starts with ELEVATE as its default elevation, and subclasses
        // inherit it without repeating the call. UninstallFilesActionBeanInfo does not extend this
        // class, so it sets the same value itself.
        setDefaultActionElevationType(ActionElevationType.ELEVATE);
    }

    /**
     * Registers three flags. The two reboot-related ones are wrapped by
     * PropertyCategories.setWindowsCategory, which takes and returns the descriptor so it can be
     * passed straight to addPropertyDescriptor. The file-name flag is left in the default
     * category.
     */
    protected final void addCommonAdditionalProperties() {
        addPropertyDescriptor(Install4JPropertyDescriptor.create(SHOW_FILE_NAMES, getBeanClass(),
                "Show file names",
                "If selected, the names of the files that are installed will be shown during the installation."));
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(DELAY, getBeanClass(),
                "Delay if necessary",
                "If selected and a destination file cannot be replaced, the operation will be scheduled for the next reboot. The context method <tt>isRebootRequired()</tt> will return <tt>true</tt> in this case.")));
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(TRIGGER_REBOOT, getBeanClass(),
                "Trigger reboot if required",
                "If selected and an operation is delayed until reboot, the user will be asked for a reboot automatically at the end of installation.")));

    }

    /**
     * Registers two script properties that both take one FileInfo parameter named "fileInfo". The
     * filter script returns boolean and the resolver returns File. Each is tagged for the code
     * gallery and moved into the "Handlers" category before it is added.
     */
    protected final void addCommonScriptDescriptors() {
        ScriptPropertyDescriptor fileFilterScript = ScriptPropertyDescriptor.create(FILE_FILTER_SCRIPT, getBeanClass(),
                "File filter",
                "Expression or script that is invoked for each file to decide whether to install the file or not.",
                boolean.class,
                new ScriptParameter[]{
                        new ScriptParameter("fileInfo", FileInfo.class),
                });
        fileFilterScript.setCodeGalleryTags(new String[]{"fileFilter"});
        addPropertyDescriptor(categoryHandlers(fileFilterScript));

        ScriptPropertyDescriptor directoryResolverScript = ScriptPropertyDescriptor.create(DIRECTORY_RESOLVER_SCRIPT,
                getBeanClass(),
                "Directory resolver",
                "Expression or script that resolves the actual installation directory separately for each installed file. Return <tt>null</tt>, if you would like to choose the standard installation directory for a file.",
                File.class,
                new ScriptParameter[]{
                        new ScriptParameter("fileInfo", FileInfo.class),
                });
        directoryResolverScript.setCodeGalleryTags(new String[]{"directoryResolver"});
        addPropertyDescriptor(categoryHandlers(directoryResolverScript));
    }

    /**
     * Changes the category of the given descriptor and returns that same instance, so the call can
     * be nested inside addPropertyDescriptor. InstallFilesActionBeanInfo uses it for its size
     * calculator too.
     */
    protected final Install4JPropertyDescriptor categoryHandlers(Install4JPropertyDescriptor propertyDescriptor) {
        propertyDescriptor.setPropertyCategory("Handlers");
        return propertyDescriptor;
    }
}
