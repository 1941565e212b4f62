package com.install4j.api.beaninfo;

/**
 * Base of the bean infos of form components. A form may hold any number of the same component.
 */
public class FormComponentBeanInfo extends Install4JBeanInfo {

    protected FormComponentBeanInfo(String displayName, String shortDescription, String category, Integer sortKey, Class beanClass) {
        this(displayName, shortDescription, category, sortKey, beanClass, null);
    }

    protected FormComponentBeanInfo(String displayName, String shortDescription, String category, Integer sortKey, Class beanClass, Class customizerClass) {
        super(displayName, shortDescription, category, true, false, sortKey, beanClass, customizerClass);
    }

    /**
     * Script the new form component gets as its visibility script.
     */
    public void setDefaultVisibilityScript(String visibilityScript) {
        if (visibilityScript != null) {
            getBeanDescriptor().setValue("defaultVisibilityScript", visibilityScript);
        }
    }
}
