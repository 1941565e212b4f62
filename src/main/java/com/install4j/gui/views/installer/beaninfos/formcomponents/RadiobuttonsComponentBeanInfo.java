/*
 * Describes the radio button group form component. The constructor registers a variable descriptor
 * that stores the selected index as an Integer. It then adds the labels, initial index and axis
 * properties, all grouped under the "Radio buttons" category, and registers AxisType as a bean
 * class for the axis property. validateBean checks the variable and requires a non-empty label
 * list.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.formcomponents.AxisType;
import com.install4j.runtime.beans.formcomponents.RadiobuttonsComponent;

@BeanInfoMarker
public class RadiobuttonsComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    /**
     * Raw Class is kept so it can be handed straight to the superclass constructor.
     */
    private static final Class COMPONENT_CLASS = RadiobuttonsComponent.class;

    private static final String PROPERTY_RADIO_BUTTON_LABELS = "radioButtonLabels";
    private static final String PROPERTY_INITIALLY_SELECTED_INDEX = "initiallySelectedIndex";
    /**
     * Public, unlike its siblings, so other classes can refer to the axis property by this name.
     */
    public static final String PROPERTY_AXIS_TYPE = "axisType";

    public RadiobuttonsComponentBeanInfo() {
        super("Radio button group", "A number of radio buttons in a common button group with an optional leading label. The " +
                "user selection (the selected index as a <tt>java.lang.Integer</tt>) is saved to a variable.", "Option selectors", null, COMPONENT_CLASS);
        // Integer.class has to agree with the help text above, since the stored value is the index
        // of the chosen button.
        FormComponentUtil.addVariableDescriptor(this, "The variable value will be the index of the selected radio button.", Integer.class);

        // The trailing "label" argument is a context passed to Install4JPropertyDescriptor.create;
        // the labels are entered as one semicolon-separated string.
        addPropertyDescriptor(categoryRadioButtons(Install4JPropertyDescriptor.create(PROPERTY_RADIO_BUTTON_LABELS, getBeanClass(), "Radio button labels", "The labels of all the radio buttons as a list separated by semicolons.", "label")));
        addPropertyDescriptor(categoryRadioButtons(Install4JPropertyDescriptor.create(PROPERTY_INITIALLY_SELECTED_INDEX, getBeanClass(), "Initially selected index", "The zero-based index of the initially selected radio button. If you would like to compute this value at runtime, please set the bound variable to a <tt>java.lang.Integer</tt> value before this screen is shown.")));

        addPropertyDescriptor(categoryRadioButtons(Install4JPropertyDescriptor.create(PROPERTY_AXIS_TYPE, getBeanClass(), "Axis", "The direction along which the radio buttons will be laid out.")));

        // Registers the AxisType class with this bean info, next to the axis property that uses
        // it.
        BeanInfoHelper.registerBeanClasses(new Class[]{AxisType.class}, this);
    }

    /**
     * Sets the category on the descriptor it is given and returns that same object, so it can wrap
     * the create call inline.
     */
    private Install4JPropertyDescriptor categoryRadioButtons(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Radio buttons");
        return descriptor;
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The variable check runs first, so a missing variable binding is reported before empty
        // labels.
        FormComponentUtil.validateVariable(bean, this);
        checkNotEmpty(PROPERTY_RADIO_BUTTON_LABELS, bean);
    }
}
