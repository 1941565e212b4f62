/*
 * Abstract base for text input form components. Its constructor registers a variable descriptor, a
 * key validator and an input verifier script, optional initial-text and prevent-empty properties,
 * and a font property. It reads several overridable hooks while doing so: getVariableValueClass,
 * getTextCategory, createInputVerifierScriptParameters, hasInitialText and getInitialTextContext.
 * Because of this, subclass overrides run before the subclass constructor and must not depend on
 * the subclass's fields.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;

public abstract class TextComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private static final String PROPERTY_INITIAL_TEXT = "initialText";
    private static final String PROPERTY_TEXT_FONT = "textFont";
    private static final String PROPERTY_CHECK_IF_EMPTY = "checkIfEmpty";

    /**
     * Every subclass is put in the "Text fields" palette category; only the property category
     * differs between subclasses.
     */
    public TextComponentBeanInfo(String name, String description, Integer index, Class beanClass) {
        super(name, description, "Text fields", index, beanClass);
        FormComponentUtil.addVariableDescriptor(this, getVariableValueClass());
        FormComponentUtil.addKeyValidatorDescriptor(this);
        // The text category is lowercased for the verifier descriptor; for example, "Text area"
        // becomes "text area".
        FormComponentUtil.addInputVerifierDescriptor(this, getTextCategory().toLowerCase(), createInputVerifierScriptParameters());
        // A subclass that returns false from hasInitialText gets neither the initial-text nor the
        // prevent-empty property.
        if (hasInitialText()) {
            addPropertyDescriptor(categoryText(Install4JPropertyDescriptor.create(PROPERTY_INITIAL_TEXT, getBeanClass(), "Initial text", "The initial text in the text field. The variable value takes precedence, so this value will only be used if the variable value is undefined. Can be empty.", getInitialTextContext())));
            addPropertyDescriptor(categoryText(Install4JPropertyDescriptor.create(PROPERTY_CHECK_IF_EMPTY, getBeanClass(), "Prevent empty user input", "If selected, empty user input is not accepted and a default error message is shown " +
                    "in that case. This is a quick validation option so that you do not have to validate user input in the validation script of the form screen, as it would be necessary " +
                    "for more complex validations.", getInitialTextContext())));
        }
        // The font property is added whatever hasInitialText returns.
        addPropertyDescriptor(categoryText(Install4JPropertyDescriptor.create(PROPERTY_TEXT_FONT, getBeanClass(), "Font", "The font of the text field. If empty, the default font is used. Use the font name \"dialog\" for the default " +
                "label font and a \"0\" size value for the default size.")));
    }

    /**
     * The default null means the initial-text descriptors get no context;
     * TextAreaComponentBeanInfo overrides this with "multiline".
     */
    protected String getInitialTextContext() {
        return null;
    }

    /**
     * By default the verifier script gets the form environment and the entered text as a String. A
     * subclass can override this to change the parameters.
     */
    protected ScriptParameter[] createInputVerifierScriptParameters() {
        return new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class), new ScriptParameter("text", String.class)};
    }

    /**
     * Defaults to true; a subclass overrides it to leave out the initial text and empty-input
     * properties.
     */
    protected boolean hasInitialText() {
        return true;
    }

    /**
     * Defaults to String; the constructor uses it for the variable descriptor.
     */
    protected Class getVariableValueClass() {
        return String.class;
    }

    protected abstract String getTextCategory();

    /**
     * Reads getTextCategory() each time it is called, so every descriptor it wraps lands in the
     * subclass's category.
     */
    protected Install4JPropertyDescriptor categoryText(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory(getTextCategory());
        return descriptor;
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
    }
}
