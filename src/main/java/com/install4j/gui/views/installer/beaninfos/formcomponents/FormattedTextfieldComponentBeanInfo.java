/*
 * Base for text fields that parse their input with a format. It passes the constructor arguments
 * to the text field base, gives input validation scripts an extra validity flag, and offers a
 * "Format" category helper. It also has an optional property for allowing invalid input while
 * editing, which subclasses add by calling addAllowsInvalidProperty.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.formcomponents.FormEnvironment;

public abstract class FormattedTextfieldComponentBeanInfo extends TextfieldComponentBeanInfo {
    private static final String allowsInvalidProperty = "allowsInvalid";

    /**
     * Unlike the other form component bean infos, it takes no group name and hands only four
     * values to the text field base.
     */
    protected FormattedTextfieldComponentBeanInfo(String displayName, String description, Integer columns, Class componentClass) {
        super(displayName, description, columns, componentClass);
    }

    /**
     * Puts a validInput flag between the form environment and the text, so the script can see
     * whether the formatter accepted the text.
     */
    @Override
    protected ScriptParameter[] createInputVerifierScriptParameters() {
        return new ScriptParameter[]{
                new ScriptParameter("formEnvironment", FormEnvironment.class),
                new ScriptParameter("validInput", boolean.class),
                new ScriptParameter("text", String.class),
        };
    }

    /**
     * Sets the category in place and returns the same descriptor for inline use.
     */
    protected Install4JPropertyDescriptor categoryFormat(Install4JPropertyDescriptor desc) {
        desc.setPropertyCategory("Format");
        return desc;
    }

    /**
     * Not called by this constructor; a subclass gets the property only by calling it. The help
     * names the field through the lower-cased text category from the base class.
     */
    protected void addAllowsInvalidProperty() {
        addPropertyDescriptor(categoryFormat(Install4JPropertyDescriptor.create(allowsInvalidProperty, getBeanClass(), "Allow invalid input",
                "If set, invalid input will be allowed during editing. When the " + getTextCategory().toLowerCase() + " loses focus, " +
        "invalid input will not be accepted, so the final value is guaranteed to be valid in any case.")));
    }
}
