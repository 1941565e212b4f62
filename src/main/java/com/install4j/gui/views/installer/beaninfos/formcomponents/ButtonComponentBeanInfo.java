/*
 * Bean info for the button form component, declaring its text, icon and action script properties
 * in a "Button" category on top of the inherited leading label properties. Validation requires a
 * text or an icon, at least one, and always an action script. The action script receives only the
 * form environment and is tagged "action" for the code gallery.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.formcomponents.ButtonComponent;

@BeanInfoMarker
public class ButtonComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {

    /**
     * Kept as a constant so the super constructor call can pass the component class before any
     * field of this instance is set.
     */
    private static final Class BUTTON_COMPONENT_CLASS = ButtonComponent.class;

    private static final String PROPERTY_BUTTON_TEXT = "buttonText";
    private static final String PROPERTY_BUTTON_ICON_FILE = "buttonIconFile";
    private static final String PROPERTY_ACTION_SCRIPT = "actionScript";

    public ButtonComponentBeanInfo() {
        // Registers the component in the "Action components" group with a null component version.
        super("Button", "A standard button with an optional leading label. When the user clicks on the button, an action script is executed.", "Action components", null, BUTTON_COMPONENT_CLASS);
        addPropertyDescriptor(categoryButton(Install4JPropertyDescriptor.create(PROPERTY_BUTTON_TEXT, getBeanClass(), "Button text",
                "The text that is displayed on the button. Can be empty if the button icon is set.")));
        addPropertyDescriptor(categoryButton(FilePropertyDescriptor.create(PROPERTY_BUTTON_ICON_FILE, getBeanClass(), "Button icon",
                "The icon displayed on the button. Can be empty if the button text is set.", FileSelectionMode.FILES_ONLY, BeanInfoHelper.imageExtensions, "Image files")));
        ScriptPropertyDescriptor propertyDescriptor = ScriptPropertyDescriptor.create(PROPERTY_ACTION_SCRIPT, getBeanClass(), "Action script", "The script that is executed when the button is clicked by the user. The return type is <tt>void</tt>.", void.class,
                new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class)});
        // Tags the script so snippets marked "action" are offered for it.
        propertyDescriptor.setCodeGalleryTags(new String[]{"action"});
        addPropertyDescriptor(categoryButton(propertyDescriptor));
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The check passes if either field is set: icon only, text only or both are accepted, and
        // both empty fails with this message.
        if (isEmpty(PROPERTY_BUTTON_TEXT, bean) && isEmpty(PROPERTY_BUTTON_ICON_FILE, bean)) {
            throw new BeanValidationException("Please enter either a button text or a button icon.");
        }
        // Checked after text and icon, so a bean missing everything reports the text or icon
        // message first.
        checkNotEmpty(PROPERTY_ACTION_SCRIPT, bean);
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    private Install4JPropertyDescriptor categoryButton(Install4JPropertyDescriptor propertyDescriptor) {
        // Mutates the passed descriptor and returns it, so it can wrap each create call inline.
        propertyDescriptor.setPropertyCategory("Button");
        return propertyDescriptor;
    }
}
