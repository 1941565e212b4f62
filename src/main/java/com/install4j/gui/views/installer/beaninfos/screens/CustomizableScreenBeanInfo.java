/*
 * Abstract base for customizable system screens. Its constructor calls
 * CustomizableScreenUtil.initBean with the subclass answers to hasInfoText and hasBanner, and
 * validateBean checks the same banner choice.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;

public abstract class CustomizableScreenBeanInfo extends SystemScreenBeanInfo implements BeanValidator {

    public CustomizableScreenBeanInfo(String name, String description, String category, boolean isPrimary, boolean isSecondary, Integer sortKey, Class beanClass) {
        super(name, description, category, isPrimary, isSecondary, sortKey, beanClass);
        // Calls overridable methods before any subclass fields are initialized, so overrides must
        // return constants.
        initialize();
    }

    protected abstract boolean hasInfoText();

    private void initialize() {
        CustomizableScreenUtil.initBean(this, hasInfoText(), hasBanner());
    }

    protected boolean hasBanner() {
        return false;
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // Asks hasBanner again, so validation agrees with the properties registered at
        // construction.
        CustomizableScreenUtil.validateProperties(this, bean, hasBanner());
    }

}
