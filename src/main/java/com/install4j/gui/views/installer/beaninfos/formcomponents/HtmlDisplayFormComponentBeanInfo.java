/*
 * Describes a form component that shows HTML text in a scroll panel. The constructor adds the text
 * source properties, a height in pixels and the fill-vertical flag. The height and fill-vertical
 * properties both use the display name "HTML display" as their category, so they appear together.
 * Validation is left to the text source helper.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.TextSourcePropertyHelper;
import com.install4j.runtime.beans.formcomponents.HtmlDisplayFormComponent;

@BeanInfoMarker
public class HtmlDisplayFormComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    public HtmlDisplayFormComponentBeanInfo() {
        // Passes no separate class constant; the component class goes straight to the super
        // constructor.
        super("HTML display", "A scroll panel that displays HTML text. The HTML is easily localizable since the file " +
                "selection allows you to enter separate files for all supported languages.",
                "Special selectors and displays", null, HtmlDisplayFormComponent.class);
        // Adds the properties that choose where the displayed text comes from, under the "text"
        // name and the display name.
        TextSourcePropertyHelper.addTextSourceProperties(this, "text", getBeanDescriptor().getDisplayName());
        addPropertyDescriptor(categoryDisplay(Install4JPropertyDescriptor.create("height", getBeanClass(), "Height", "The height of the HTML display in pixels.")));
        // The display name becomes the category, the same one that categoryDisplay gives the
        // height property.
        FormComponentUtil.addFillVerticalDescriptor(this, getBeanDescriptor().getDisplayName());
    }

    /**
     * Uses the bean's display name as the category, so it follows any change to the name passed to
     * the super constructor.
     */
    private Install4JPropertyDescriptor categoryDisplay(Install4JPropertyDescriptor propertyDescriptor) {
        propertyDescriptor.setPropertyCategory(getBeanDescriptor().getDisplayName());
        return propertyDescriptor;
    }

    /**
     * Only the displayed text is checked; a variable is not part of this component's validation.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        TextSourcePropertyHelper.validateDisplayedText(bean, this);
    }
}
