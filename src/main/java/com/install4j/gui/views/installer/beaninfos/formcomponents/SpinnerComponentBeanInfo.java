/*
 * Abstract base for spinner form components. Each subclass names the class of its variable value,
 * and this class registers the variable descriptor with it. It also gives subclasses a "Spinner"
 * category helper, reports the component as focusable, and checks the variable binding in
 * validateBean.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;

public abstract class SpinnerComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    protected SpinnerComponentBeanInfo(String name, String description, String category, Integer gap, Class beanClass) {
        super(name, description, category, gap, beanClass);
        // The abstract getVariableValueClass is called from this constructor, so a subclass's
        // override runs before that subclass's own fields are set. It must return a constant and
        // not read instance state.
        FormComponentUtil.addVariableDescriptor(this, getVariableValueClass());
    }

    /**
     * The class of the value stored in the bound variable.
     */
    protected abstract Class getVariableValueClass();

    protected Install4JPropertyDescriptor categorySpinner(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Spinner");
        return descriptor;
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
    }
}
