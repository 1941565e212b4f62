/*
 * Abstract base for screens that display a text which can also be saved to a variable. The
 * constructor adds a variable name property and the text source properties. validateBean checks
 * the displayed text through TextSourcePropertyHelper. Subclasses supply getSubject, which the
 * constructor hands to the helper.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.TextSourcePropertyHelper;

public abstract class InfoScreenBeanInfo extends SystemScreenBeanInfo implements BeanValidator {
    private static final String VARIABLE_NAME_PROPERTY = "variableName";

    protected InfoScreenBeanInfo(String beanName, String beanDescription, String category, Integer nextSortKey, Class beanClass) {
        // Passes true for the buildfile export flag and false for the visualize-only flag of
        // SystemScreenBeanInfo.
        super(beanName, beanDescription, category, true, false, nextSortKey, beanClass);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(VARIABLE_NAME_PROPERTY, getBeanClass(),
                "Variable name", "Optionally, you can save the actually displayed text to a variable. Enter " +
                "the variable name without the installer prefix and the percent signs. This is useful if you have " +
                "a localized license text and want to save the actually displayed text with a " +
                "\"Write text to a file\" action later on.", "variableName").setVariableValueClass(String.class).setSortKey(1000));

        // getSubject is called here, before any subclass fields are initialized, so
        // implementations must not depend on instance state.
        TextSourcePropertyHelper.addTextSourceProperties(this, getSubject(), null);
    }

    protected abstract String getSubject();

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        TextSourcePropertyHelper.validateDisplayedText(bean, this);
    }
}
