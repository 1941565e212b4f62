/*
 * Describes the customizable directory selection screen. The CustomizableScreenBeanInfo
 * constructor runs first and adds a title, a subtitle and, because hasInfoText returns true, an
 * info text. This constructor then adds a directory description message, the initial and standard
 * directory settings, the result variable, the shared directory input properties from
 * DirectoryPropertyHelper and a writable-only flag. Validation keeps the inherited title and
 * subtitle checks and also requires the variable name.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.DirectoryPropertyHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.formcomponents.FormComponentUtil;
import com.install4j.runtime.beans.screens.CustomizableDirectoryScreen;

@BeanInfoMarker
public class CustomizableDirectoryScreenBeanInfo extends CustomizableScreenBeanInfo {

    /**
     * Names of the properties this screen adds on top of the customizable base.
     */
    private static final String directoryDescriptionProperty = "directoryDescription";
    private static final String variableNameProperty = "variableName";
    private static final String initialDirectoryProperty = "initialDirectory";
    private static final String standardDirectoryNameProperty = "standardDirectoryName";
    private static final String onlyWritableProperty = "onlyWritable";

    public CustomizableDirectoryScreenBeanInfo() {
        // Uses the seven-argument superclass constructor, with no sort key and no action class
        // argument.
        super("Directory selection", "A screen that asks the user to select a directory. All displayed messages are configurable.",
                "Customizable screens", true, false, null, CustomizableDirectoryScreen.class);
        // Wrapped in the messages category like the inherited title and subtitle, so all displayed
        // text is grouped together.
        addPropertyDescriptor(PropertyCategories.setMessagesCategory(Install4JPropertyDescriptor.create(directoryDescriptionProperty, getBeanClass(),
                "Directory description", "The description of the kind of directory that the user should select, in a few words, " +
                "e.g. \"ABC directory\". This will be shown in the border around the text field.")));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(initialDirectoryProperty, getBeanClass(), "Initial directory",
                "The initially selected directory. Can be empty if no directory should be initially selected."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(standardDirectoryNameProperty, getBeanClass(),
                "Standard directory", "A directory name that should be appended to the user selection in the directory browser." +
                " Should be empty if an existing directory has to be selected."));
        // The variable's value type is marked as String, and the property name is passed again as
        // an extra factory argument.
        addPropertyDescriptor(FormComponentUtil.categoryUserInput(Install4JPropertyDescriptor.create(variableNameProperty, getBeanClass(),
                "Variable name for selection", "The name of the variable to which the selected directory is saved when the user advances to the next screen.",
                variableNameProperty).setVariableValueClass(String.class)));
        // Delegates the common directory input properties to DirectoryPropertyHelper under the
        // "directory" key; the null and false arguments are passed through as they are.
        DirectoryPropertyHelper.addDirectoryInputProperties(this, "directory", null, false);
        // Placed in the user input category, alongside the variable name property.
        addPropertyDescriptor(FormComponentUtil.categoryUserInput(Install4JPropertyDescriptor.create(onlyWritableProperty,
                getBeanClass(), "Only accept writable directories", "If selected, non-writable directories will be rejected.")));
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The inherited title and subtitle checks run before the variable check.
        super.validateBean(bean);
        // The chosen directory is saved to this variable, so an empty name is rejected.
        checkNotEmpty(variableNameProperty, bean);
    }

    @Override
    protected boolean hasInfoText() {
        // Called from the superclass constructor before this class's constructor body runs, so it
        // returns a constant and must not read instance fields.
        return true;
    }


}
