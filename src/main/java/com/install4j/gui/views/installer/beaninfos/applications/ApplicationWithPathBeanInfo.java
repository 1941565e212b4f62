/*
 * Adds to the base application descriptors three properties for a generated executable: its name,
 * its directory and its Unix mode. The constructor passes false to the base, registers these three
 * first and then calls addDescriptors only if its own flag is set, so subclasses can add further
 * descriptors in between. Validation adds a required name and mode and a length rule for the mode.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.applications.ApplicationWithPath;

public abstract class ApplicationWithPathBeanInfo extends ApplicationBeanInfo {
    public static final String PROPERTY_EXECUTABLE_NAME = "executableName";
    public static final String PROPERTY_EXECUTABLE_DIRECTORY = "executableDirectory";

    private static final String PROPERTY_UNIX_MODE = "unixMode";



    /**
     * The only constructor, so subclasses must choose the flag; CustomApplicationBeanInfo passes
     * false and calls addDescriptors later.
     */
    protected ApplicationWithPathBeanInfo(String displayName, String description, Class beanClass, boolean addDescriptors) {
        super(displayName, description, beanClass, false);
        addPropertyDescriptor(categoryExecutable(Install4JPropertyDescriptor.create(PROPERTY_EXECUTABLE_NAME, getBeanClass(), "Executable name", "The name of the executable for the " + getLowerCaseDisplayName() + ". " +
                "Please enter a name without any path components " +
                "and without a file extension.", "noInstallerVariables")));
        addPropertyDescriptor(categoryExecutable(FilePropertyDescriptor.create(PROPERTY_EXECUTABLE_DIRECTORY, getBeanClass(), "Executable directory", "The directory to which the executable of the " + getLowerCaseDisplayName() + " will be written. If empty, it will be " +
                "placed in the <tt>.install4j</tt> directory.", FileSelectionMode.DIRECTORIES_ONLY, "noInstallerVariables")));
        addPropertyDescriptor(categoryUnix(Install4JPropertyDescriptor.create(PROPERTY_UNIX_MODE, getBeanClass(), "Unix mode", "The executable mode for the " + getLowerCaseDisplayName() + " on Unix.")));

        if (addDescriptors) {
            addDescriptors();
        }
    }

    /**
     * Used in help texts, for example Custom application becomes custom application;
     * getBeanDescriptor is already available here because the super constructor has run.
     */
    private String getLowerCaseDisplayName() {
        return getBeanDescriptor().getDisplayName().toLowerCase();
    }

    @Override
    public void validateBean(Bean value) throws BeanValidationException {
        // Base checks run first, so the icon and splash message errors come before any executable
        // errors.
        super.validateBean(value);
        checkNotEmpty(PROPERTY_EXECUTABLE_NAME, value);
        checkNotEmpty(PROPERTY_UNIX_MODE, value);

        // The mode is trimmed and then only its length is checked: " 755 " passes as 755, while
        // 0755 fails because it has four characters.
        if (((ApplicationWithPath)value).getUnixMode().trim().length()!=3) {
            throw new BeanValidationException("The unix mode must consist of 3 octal digits.", PROPERTY_UNIX_MODE);
        }
    }

    /**
     * Reuses the base class constant so the category label is the same in every subclass.
     */
    protected Install4JPropertyDescriptor categoryExecutable(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory(ApplicationBeanInfo.CATEGORY_EXECUTABLE);
        return descriptor;
    }
}
