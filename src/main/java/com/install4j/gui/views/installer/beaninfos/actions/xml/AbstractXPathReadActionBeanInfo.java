/*
 * Abstract base for the XPath read actions. It fixes the category, supplies the XML file property
 * and, on validation, requires both the file and an XPath expression. Each subclass adds the
 * expression descriptor itself under the shared protected constant, so it can give its own help
 * text.
 */
package com.install4j.gui.views.installer.beaninfos.actions.xml;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;

public abstract class AbstractXPathReadActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {
    private static final String PROPERTY_FILE = "file";

    protected static final String PROPERTY_XPATH_EXPRESSION = "xpathExpression";
    protected static final String PROPERTY_VARIABLE_NAME = "variableName";

    public AbstractXPathReadActionBeanInfo(String beanName, String description, Class beanClass) {
        super(beanName, description, "XML files", true, true, null, beanClass);
    }

    /**
     * Not called by the constructor, so each subclass must call it. Both subclasses here call it
     * first, which puts the file property ahead of their own properties.
     */
    protected void addCommonProperties() {
        addPropertyDescriptor(FilePropertyDescriptor.create(
                PROPERTY_FILE, getBeanClass(), "XML file",
                "The XML file that should be read. It will not be validated, and no external entities will be downloaded.",
                FileSelectionMode.FILES_ONLY));
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(PROPERTY_FILE, bean);
        checkNotEmpty(PROPERTY_XPATH_EXPRESSION, bean);
    }
}
