/*
 * Describes the horizontal separator form component and adds one extra label property, which
 * switches the separator label to a look-and-feel title font.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.formcomponents.SeparatorComponent;

@BeanInfoMarker
public class SeparatorComponentBeanInfo extends AbstractLabelComponentBeanInfo {
    private static final String PROPERTY_SPECIAL_TITLE_FONT = "specialTitleFont";

    public SeparatorComponentBeanInfo() {
        super("Horizontal separator", "A horizontal separator with an optional label.", "Labels and spacers", null, SeparatorComponent.class);

        // categoryLabel comes from AbstractLabelComponentBeanInfo and puts this option in the same
        // category as the inherited label properties; null is passed as its second argument.
        addPropertyDescriptor(categoryLabel(Install4JPropertyDescriptor.create(PROPERTY_SPECIAL_TITLE_FONT, getBeanClass(), "Use special title font", "If selected, a special font and color are used for the separator label. " +
                "The actual font depends on the look and feel. This setting overrides all other font settings for the label."), null)
        );
    }

}
