/*
 * Declares the design-time properties shared by list-like form components: the entries, the
 * initially selected index, horizontal fill, and a script run on selection changes. Subclasses
 * give the component type name, extra variable help text and the variable value class, which the
 * constructor reads to title the properties and name the category. The entries, index and fill
 * properties go in a category named after the list type, while the script goes in the user input
 * category. Validation requires a valid bound variable and a non-empty entries list.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;

public abstract class AbstractListComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {

    private static final String PROPERTY_INITIALLY_SELECTED_INDEX = "initiallySelectedIndex";
    private static final String PROPERTY_LIST_ENTRIES = "listEntries";
    private static final String PROPERTY_FILL_HORIZONTAL = "fillHorizontal";
    private static final String PROPERTY_SELECTION_CHANGED_SCRIPT = "selectionChangedScript";

    protected AbstractListComponentBeanInfo(String displayName, String shortDescription, String componentName, Integer componentVersion, Class componentClass) {
        super(displayName, shortDescription, componentName, componentVersion, componentClass);
        // The three abstract hooks are called from this constructor, before subclass fields are
        // set, so their overrides must not rely on instance fields.
        FormComponentUtil.addVariableDescriptor(this, getAdditionalVariableText(), getVariableValueClass());
        // Entries are entered as one semicolon-separated string; for a type of "Drop-down list"
        // the property is titled "Drop-down list entries".
        addPropertyDescriptor(categoryList(Install4JPropertyDescriptor.create(PROPERTY_LIST_ENTRIES, getBeanClass(), getListTypeVerbose() + " entries", "The items in the " + getListTypeVerbose().toLowerCase() + " as a list separated by semicolons." +
                BeanInfoHelper.listHelpText("items"), "item")));
        addPropertyDescriptor(categoryList(Install4JPropertyDescriptor.create(PROPERTY_INITIALLY_SELECTED_INDEX, getBeanClass(), "Initially selected index", "The zero-based index of the initially selected item in the " + getListTypeVerbose().toLowerCase() + "." +
                "If you would like to compute this value at runtime, please set the bound variable to a <tt>java.lang.Integer</tt> value before this screen is shown.")));
        addPropertyDescriptor(categoryList(Install4JPropertyDescriptor.create(PROPERTY_FILL_HORIZONTAL, getBeanClass(), "Fill horizontal space", "If set, the " + getListTypeVerbose().toLowerCase() + " will fill all the available horizontal space, otherwise it " +
                "will be as wide as required for the widest item.")));
        // The script gets the form environment plus the selected item and index, both typed as
        // Object, and returns nothing.
        ScriptPropertyDescriptor propertyDescriptor = ScriptPropertyDescriptor.create(PROPERTY_SELECTION_CHANGED_SCRIPT, getBeanClass(), "Selection change script", "A script that is executed when the selection is changed by the user. This script is only required for advanced customizations of the form screen. The return type is <tt>void</tt>.", void.class,
                new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class), new ScriptParameter("selectedItem", Object.class), new ScriptParameter("selectedIndex", Object.class)});
        // Placed with the user input properties rather than in the list category used above.
        addPropertyDescriptor(FormComponentUtil.categoryUserInput(propertyDescriptor));
    }

    protected abstract String getListTypeVerbose();

    protected abstract String getAdditionalVariableText();

    protected abstract Class getVariableValueClass();

    protected Install4JPropertyDescriptor categoryList(Install4JPropertyDescriptor propertyDescriptor) {
        // The list type name is used unchanged as the category, so all list properties share one
        // group named after the component.
        propertyDescriptor.setPropertyCategory(getListTypeVerbose());
        return propertyDescriptor;
    }

    @Override
    protected boolean isFocusable() {
        // Reports the component as focusable to the label base class.
        return true;
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
        // An empty entries list fails validation even when the bound variable is valid.
        checkNotEmpty(PROPERTY_LIST_ENTRIES, bean);
    }
}
