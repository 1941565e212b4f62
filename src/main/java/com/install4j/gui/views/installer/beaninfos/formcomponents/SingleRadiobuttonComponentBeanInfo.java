/*
 * Describes a single radio button that writes a fixed string to its bound variable when selected.
 * Several of these with the same variable name act as one group. The constructor passes
 * RadioButtonCoupling as the customizer and adds coupling properties through
 * CoupledComponentsCustomizer. It also adds label, initial state, variable value and a void
 * selection script that receives the FormEnvironment. validateBean requires a valid variable, a
 * label and a variable value.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.customizers.coupling.CoupledComponentsCustomizer;
import com.install4j.gui.views.installer.beaninfos.customizers.coupling.RadioButtonCoupling;
import com.install4j.runtime.beans.formcomponents.SingleRadiobuttonComponent;

@BeanInfoMarker
public class SingleRadiobuttonComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private static final Class COMPONENT_CLASS = SingleRadiobuttonComponent.class;

    private static final String PROPERTY_RADIO_BUTTON_LABEL = "radioButtonLabel";
    private static final String PROPERTY_INITIALLY_SELECTED = "initiallySelected";
    /**
     * Public so that classes outside this one can refer to this property by name.
     */
    public static final String PROPERTY_VARIABLE_VALUE = "variableValue";
    private static final String PROPERTY_SELECTION_SCRIPT = "selectionScript";

    public SingleRadiobuttonComponentBeanInfo() {
        // The extra RadioButtonCoupling argument picks the superclass constructor that takes a
        // customizer class.
        super("Single radio button", "A single radio button with an optional leading label. If selected, a specified string is saved to a variable. If you place multiple instances of this form component on a form screen and give them the same variable name, they will form a radio button group.", "Option selectors", null, COMPONENT_CLASS, RadioButtonCoupling.class);
        // String.class matches the "Variable value" property, whose text becomes the variable
        // value.
        FormComponentUtil.addVariableDescriptor(this, "The variable value will be the string defined in the \"Variable value\" property.", String.class);

        addPropertyDescriptor(categoryRadioButton(Install4JPropertyDescriptor.create(PROPERTY_RADIO_BUTTON_LABEL, getBeanClass(), "Radio button label", "The text of the radio button.")));
        addPropertyDescriptor(categoryRadioButton(Install4JPropertyDescriptor.create(PROPERTY_INITIALLY_SELECTED, getBeanClass(), "Initially selected", "If selected, the radio button will be initially selected.")));
        // Placed in the user input category through FormComponentUtil instead of the "Radio
        // button" category, because it describes what is written to the variable.
        addPropertyDescriptor(FormComponentUtil.categoryUserInput(Install4JPropertyDescriptor.create(PROPERTY_VARIABLE_VALUE, getBeanClass(), "Variable value", "The value that should be written to the variable if this radio button is selected.")));
        // The script gets one parameter named formEnvironment of type FormEnvironment, and
        // void.class declares that it returns nothing.
        addPropertyDescriptor(categoryRadioButton(ScriptPropertyDescriptor.create(PROPERTY_SELECTION_SCRIPT, getBeanClass(), "Selection script", "The script that is executed when the radio button is selected by the user. The return type is <tt>void</tt>.",
                void.class, new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class)})));
        // "radio button" is the noun passed into the coupling property setup.
        CoupledComponentsCustomizer.addCouplingProperties(this, "radio button");
    }

    /**
     * Returns true to report the component as focusable.
     */
    @Override
    protected boolean isFocusable() {
        return true;
    }

    private Install4JPropertyDescriptor categoryRadioButton(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Radio button");
        return descriptor;
    }

    /**
     * A blank variable value is rejected as well as a blank label. Without a value, selecting the
     * button would have no string to write.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
        checkNotEmpty(PROPERTY_RADIO_BUTTON_LABEL, bean);
        checkNotEmpty(PROPERTY_VARIABLE_VALUE, bean);
    }
}
