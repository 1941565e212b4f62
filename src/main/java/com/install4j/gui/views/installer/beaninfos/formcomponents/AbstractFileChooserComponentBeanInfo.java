/*
 * Describes the design-time properties shared by file-chooser form components: a bound variable
 * holding a String, an initial file and an initial browser directory, grouped in a category named
 * after the chooser type. Subclasses give that type through getFileTypeVerbose, whose text is
 * reused in property names, descriptions and the category. Bean validation only checks the bound
 * variable.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;

public abstract class AbstractFileChooserComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {

    private static final String PROPERTY_INITIAL_FILE = "initialFile";
    private static final String PROPERTY_INITIAL_BROWSER_DIRECTORY = "initialBrowserDirectory";

    public AbstractFileChooserComponentBeanInfo(String displayName, String shortDescription, String componentName, Integer componentVersion, Class componentClass) {
        super(displayName, shortDescription,  componentName, componentVersion, componentClass);
        // The bound variable is declared with a String value type, matching a path typed or chosen
        // in the field.
        FormComponentUtil.addVariableDescriptor(this, String.class);

        // getFileTypeVerbose runs during this constructor, before subclass fields are set, so an
        // override must not depend on instance fields.
        String chooserCategory = getFileTypeVerbose().toLowerCase();

        // With a type of "Directory", for example, the property is titled "Initial directory" and
        // placed in the "Directory chooser" category.
        addPropertyDescriptor(categoryChooser(Install4JPropertyDescriptor.create(PROPERTY_INITIAL_FILE, getBeanClass(), "Initial " + chooserCategory, "The initially selected " + chooserCategory + "." +
                " The variable value takes precedence, so this value will only be used if the variable value is undefined. Can be empty.")));
        addPropertyDescriptor(categoryChooser(Install4JPropertyDescriptor.create(PROPERTY_INITIAL_BROWSER_DIRECTORY, getBeanClass(), "Initial browser directory", "The initial directory that is shown in the browser if no " + chooserCategory + " is selected." +
                " If empty, the browser will start in the user home directory. If a " + chooserCategory + " is entered in the text field, the browser will use that path instead.")));
    }

    protected abstract String getFileTypeVerbose();

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // Only the bound variable is checked; the initial file and directory may stay empty.
        FormComponentUtil.validateVariable(bean, this);
    }

    /**
     * Mutates and returns the same descriptor so it can wrap the create call inline.
     */
    protected Install4JPropertyDescriptor categoryChooser(Install4JPropertyDescriptor propertyDescriptor) {
        propertyDescriptor.setPropertyCategory(getChooserCategory());
        return propertyDescriptor;
    }

    private String getChooserCategory() {
        // Keeps the type's own capitalization, unlike the lowercased text used in property
        // descriptions.
        return getFileTypeVerbose() + " chooser";
    }
}
