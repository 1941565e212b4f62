/*
 * Describes the editor properties of a custom application bean and gives new beans an initial
 * window title. The constructor passes false upward, so the executable descriptors from
 * ApplicationWithPathBeanInfo come first, then the window, cancel, working directory and execution
 * level properties added here, and the shared descriptors last through addDescriptors. Validation
 * runs the inherited checks and then requires a working directory whenever the change working
 * directory option is set.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.install4j.runtime.beans.applications.VistaExecutionLevel;

@BeanInfoMarker
public class CustomApplicationBeanInfo extends ApplicationWithPathBeanInfo implements BeanInitializer {

    private static final String PROPERTY_WINDOW_TITLE = "windowTitle";
    private static final String PROPERTY_CHANGE_WORKING_DIR = "changeWorkingDir";
    private static final String PROPERTY_WORKING_DIR = "workingDir";
    private static final String PROPERTY_VISTA_EXECUTION_LEVEL = "vistaExecutionLevel";
    private static final String PROPERTY_SHOW_CANCEL_MESSAGE = "showCancelMessage";
    private static final String PROPERTY_CANCEL_MESSAGE = "cancelMessage";
    
    public CustomApplicationBeanInfo() {
        super("Custom application", "A custom installer application is installed by the installer. Users can start it manually " +
                "or it can be executed programmatically from your own code via the API.", CustomApplication.class, false);

        addPropertyDescriptor(categoryGuiOptions(Install4JPropertyDescriptor.create(PROPERTY_WINDOW_TITLE, getBeanClass(), "Window title", "The title of the application window.")));
        addPropertyDescriptor(categoryGuiOptions(Install4JPropertyDescriptor.create(PROPERTY_SHOW_CANCEL_MESSAGE, getBeanClass(), "Show message when user cancels", "If selected, a message will be shown when the user cancels the " +
                "installer application by clicking on the \"Cancel\" button or closing the application frame.")));
        // The cancel message is nested under the checkbox that turns it on.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_SHOW_CANCEL_MESSAGE, Install4JPropertyDescriptor.create(PROPERTY_CANCEL_MESSAGE, getBeanClass(), "Cancel message", "The message that is shown if the user cancels the " +
                "installer application by clicking on the \"Cancel\" button or closing the application frame. The options that are presented to the user are \"Cancel\" or \"Continue\".")));

        addPropertyDescriptor(categoryExecutionOptions(Install4JPropertyDescriptor.create(PROPERTY_CHANGE_WORKING_DIR, getBeanClass(), "Change working directory", "If selected the working directory will be changed to the value in 'Working directory' at startup.")));
        // Directory chooser nested under changeWorkingDir; validateBean requires it only while
        // that option is selected.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_CHANGE_WORKING_DIR, FilePropertyDescriptor.create(PROPERTY_WORKING_DIR, getBeanClass(), "Working directory", "The working directory to be used when 'Change working directory' is selected.", FileSelectionMode.DIRECTORIES_ONLY, "noInstallerVariables")));

        // Uses categoryWindows because the help text limits the execution level to Windows.
        addPropertyDescriptor(categoryWindows(Install4JPropertyDescriptor.create(PROPERTY_VISTA_EXECUTION_LEVEL, getBeanClass(), "Execution level", "The execution level for this application. If you want to modify files "
                + "in the installation direction, you most likely need administrator rights. This is only relevant for Windows Vista and higher.")));
        // Registers the VistaExecutionLevel class with this bean info, the same way the base class
        // does for ExecutionMode.
        BeanInfoHelper.registerBeanClasses(new Class[]{VistaExecutionLevel.class}, this);

        // Adds the shared descriptors last, after every property specific to this class.
        addDescriptors();


    }

    @Override
    public void validateBean(Bean value) throws BeanValidationException {
        // The superclass chain already checks the executable name and Unix mode, along with the
        // icon and splash message rules.
        super.validateBean(value);
        checkNotEmpty(PROPERTY_EXECUTABLE_NAME, value);

        // The cast unboxes the property value, so it has to be a non-null Boolean; when it is
        // false, an empty working directory is accepted.
        if ((Boolean)getPropertyValue(PROPERTY_CHANGE_WORKING_DIR, value)) {
            checkNotEmpty(PROPERTY_WORKING_DIR, value);
        }
    }

    /**
     * Called with a new bean; sets its window title to the string ${compiler:sys.fullName}, which
     * the user can then change.
     */
    @Override
    public void initializeBean(Bean value) {
        ((CustomApplication)value).setWindowTitle("${compiler:sys.fullName}");
    }
}
