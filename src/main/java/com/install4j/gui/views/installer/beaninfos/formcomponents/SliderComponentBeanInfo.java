/*
 * Describes the slider form component, whose Integer value is stored in a variable. The
 * constructor adds min, max, initial value, major and minor tick spacing, and snap-to-ticks, all
 * under the "Slider" category. validateBean checks only the variable binding.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.formcomponents.SliderComponent;

@BeanInfoMarker
public class SliderComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    /**
     * The raw Class constant is passed unchanged to the superclass constructor.
     */
    private static final Class COMPONENT_CLASS = SliderComponent.class;

    private static final String PROPERTY_MIN_VALUE = "minValue";
    private static final String PROPERTY_MAX_VALUE = "maxValue";
    private static final String PROPERTY_INITIAL_VALUE = "initialValue";
    private static final String PROPERTY_MAJOR_TICK_SPACING = "majorTickSpacing";
    private static final String PROPERTY_MINOR_TICK_SPACING = "minorTickSpacing";
    private static final String PROPERTY_SNAP_TO_TICKS = "snapToTicks";

    public SliderComponentBeanInfo() {
        super("Slider", "A slider with an optional leading label. The user input (a <tt>java.lang.Integer</tt>) is saved to a variable.", "Sliders and spinners", null, COMPONENT_CLASS);
        // This overload takes no description text, unlike the radio button infos, and binds the
        // variable to Integer.
        FormComponentUtil.addVariableDescriptor(this, Integer.class);

        // Minimum and maximum are the left and right ends of the slider. The initial value below
        // is expressed in the same units.
        addPropertyDescriptor(categorySlider(Install4JPropertyDescriptor.create(PROPERTY_MIN_VALUE, getBeanClass(), "Minimum value", "The minimum value on the left side of the slider.")));
        addPropertyDescriptor(categorySlider(Install4JPropertyDescriptor.create(PROPERTY_MAX_VALUE, getBeanClass(), "Maximum value", "The maximum value on the right side of the slider.")));
        addPropertyDescriptor(categorySlider(Install4JPropertyDescriptor.create(PROPERTY_INITIAL_VALUE, getBeanClass(), "Initial value", "The initial value of the slider.")));

        // Tick spacings are given in slider values, not pixels. For example, min 0, max 100 and
        // major spacing 25 give major ticks at 0, 25, 50, 75 and 100.
        addPropertyDescriptor(categorySlider(Install4JPropertyDescriptor.create(PROPERTY_MAJOR_TICK_SPACING, getBeanClass(), "Major tick spacing", "The spacing between major ticks expressed as a value.")));
        addPropertyDescriptor(categorySlider(Install4JPropertyDescriptor.create(PROPERTY_MINOR_TICK_SPACING, getBeanClass(), "Minor tick spacing", "The spacing between minor ticks expressed as a value.")));
        addPropertyDescriptor(categorySlider(Install4JPropertyDescriptor.create(PROPERTY_SNAP_TO_TICKS, getBeanClass(), "Snap to ticks", "If set, the user selection is snapped to the closest tick value.")));
    }

    /**
     * Returns true to report the slider as focusable.
     */
    @Override
    protected boolean isFocusable() {
        return true;
    }

    /**
     * Protected, so a subclass can put its own extra descriptors in the same "Slider" category.
     */
    protected Install4JPropertyDescriptor categorySlider(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Slider");
        return descriptor;
    }

    /**
     * Only FormComponentUtil.validateVariable is called here; the slider's numeric properties are
     * not checked in this method.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
    }
}
