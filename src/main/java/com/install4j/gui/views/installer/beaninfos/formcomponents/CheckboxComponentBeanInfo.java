/*
 * Describes the check box form component to the editor, declaring the metadata and editable
 * properties for a component whose user choice is stored as a Boolean in a variable. The
 * constructor passes the display texts and coupling class to the leading-label base. It then adds
 * the variable descriptor and three properties in a "Check box" category, then the coupling
 * properties. When the edited bean is validated, the only check is that the variable name is not
 * empty.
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
import com.install4j.gui.views.installer.beaninfos.customizers.coupling.CheckBoxCoupling;
import com.install4j.gui.views.installer.beaninfos.customizers.coupling.CoupledComponentsCustomizer;
import com.install4j.runtime.beans.formcomponents.CheckboxComponent;

@BeanInfoMarker
public class CheckboxComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    /**
     * Static so it can be handed to the super constructor, where instance fields are not yet
     * usable.
     */
    private static final Class componentClass = CheckboxComponent.class;
    /**
     * Each of these strings is passed with the bean class to the descriptor factory as a property
     * name, so each must stay in step with the matching property of the component bean.
     */
    private static final String checkboxTextProperty = "checkboxText";
    private static final String initiallySelectedProperty = "initiallySelected";
    private static final String selectionScriptProperty = "selectionScript";

    public CheckboxComponentBeanInfo() {
        // The null argument fills the same slot the other form component bean infos leave null;
        // the coupling class is an extra argument not passed by the other subclasses here.
        super("Check box", "A check box with an optional leading label. The user selection " +
                "(<tt>Boolean.TRUE</tt> or <tt>Boolean.FALSE</tt>) is saved to a variable.", "Option selectors", null, componentClass,
                CheckBoxCoupling.class);
        // Declares Boolean as the value class, so the help text ends by naming java.lang.Boolean
        // as the variable type.
        FormComponentUtil.addVariableDescriptor(this, "The variable value will be one of <tt>Boolean.TRUE</tt> or <tt>Boolean.FALSE</tt>, depending on the user selection.", Boolean.class);
        addPropertyDescriptor(categoryCheckbox(Install4JPropertyDescriptor.create(checkboxTextProperty, getBeanClass(), "Text",
                "The text of the check box. Can be empty.")));
        addPropertyDescriptor(categoryCheckbox(Install4JPropertyDescriptor.create(initiallySelectedProperty, getBeanClass(), "Initially selected",
                "If set, the check box is initially selected")));
        // The selection script returns void and receives the form environment and the new boolean
        // selection state each time the user toggles the box.
        addPropertyDescriptor(categoryCheckbox(ScriptPropertyDescriptor.create(selectionScriptProperty, getBeanClass(), "Selection script",
                "The script that is executed when the selection state of the check box is changed by the user. The return type is <tt>void</tt>.", void.class,
                new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class),
                new ScriptParameter("selected", boolean.class)})));
        // Added last, after the check box's own properties.
        CoupledComponentsCustomizer.addCouplingProperties(this, "check box");
    }

    /**
     * Sets the category in place and returns the same descriptor so it can wrap a create call
     * inline.
     */
    private Install4JPropertyDescriptor categoryCheckbox(Install4JPropertyDescriptor propertyDescriptor) {
        propertyDescriptor.setPropertyCategory("Check box");
        return propertyDescriptor;
    }

    /**
     * Reports the check box as a component that can take keyboard focus.
     */
    @Override
    protected boolean isFocusable() {
        return true;
    }

    /**
     * Only the variable name is checked here; text, initial selection and script may be left
     * empty.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
    }
}
