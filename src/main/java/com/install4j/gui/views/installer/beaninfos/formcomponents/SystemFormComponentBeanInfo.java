/*
 * A shared FormComponentBeanInfo base for the built-in form components. It adds nothing and only
 * forwards the two constructor forms, with and without a customizer class.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.FormComponentBeanInfo;

public class SystemFormComponentBeanInfo extends FormComponentBeanInfo {
    /**
     * This form forwards customizerClass, the way SingleRadiobuttonComponentBeanInfo's super call
     * passes RadioButtonCoupling.
     */
    public SystemFormComponentBeanInfo(String name, String description, String category, Integer index, Class beanClass, Class customizerClass) {
        super(name, description, category, index, beanClass, customizerClass);
    }

    public SystemFormComponentBeanInfo(String name, String description, String category, Integer index, Class beanClass) {
        super(name, description, category, index, beanClass);
    }
}
