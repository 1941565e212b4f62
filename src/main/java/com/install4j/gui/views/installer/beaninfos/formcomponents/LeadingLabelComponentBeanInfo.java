package com.install4j.gui.views.installer.beaninfos.formcomponents;

/**
 * Base class for form components that show an optional label in front of the component. The
 * label properties are registered under the "Leading Label" category.
 */
public abstract class LeadingLabelComponentBeanInfo extends AbstractLabelComponentBeanInfo {

    protected LeadingLabelComponentBeanInfo(String displayName, String shortDescription, String componentName, Integer componentVersion, Class componentClass) {
        super(displayName, shortDescription, componentName, componentVersion, componentClass);
    }

    protected LeadingLabelComponentBeanInfo(String displayName, String shortDescription, String componentName, Integer componentVersion, Class componentClass, Class customizerClass) {
        super(displayName, shortDescription, componentName, componentVersion, componentClass, customizerClass);
    }

    @Override
    protected String getLabelCategoryPrefix() {
        return "Leading";
    }
}
