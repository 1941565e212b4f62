/*
 * Describes the single-line text field form component. It takes the common text component
 * properties and adds a column width and an option for the Enter key to move to the next screen. A
 * protected constructor lets subclasses pass their own name, description and bean class while
 * still getting these two properties.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.formcomponents.TextfieldComponent;

@BeanInfoMarker
public class TextfieldComponentBeanInfo extends TextComponentBeanInfo {
    private static final Class COMPONENT_CLASS = TextfieldComponent.class;

    private static final String PROPERTY_COLUMNS = "columns";
    private static final String PROPERTY_ENTER_GOES_TO_NEXT_SCREEN = "enterGoesToNextScreen";

    /**
     * The public no-argument constructor fills in the text field's own name, description and
     * TextfieldComponent.
     */
    @BeanInfoMarker
    public TextfieldComponentBeanInfo() {
        this("Text field", "A text field with an optional leading label. The user input is saved to a variable.", null, COMPONENT_CLASS);
    }

    /**
     * The super call has to come first, because it sets the bean class that getBeanClass() returns
     * below.
     */
    protected TextfieldComponentBeanInfo(String name, String description, Integer index, Class beanClass) {
        super(name, description, index, beanClass);
        addPropertyDescriptor(categoryText(Install4JPropertyDescriptor.create(PROPERTY_COLUMNS, getBeanClass(), "Text field columns", "The width of the text field, expressed as a multiple of the width of the character 'm'. " +
                "If zero, the text field will fill the entire horizontal space.")));
        // Placed in the user input category through FormComponentUtil instead of the "Text field"
        // category.
        addPropertyDescriptor(FormComponentUtil.categoryUserInput(Install4JPropertyDescriptor.create(PROPERTY_ENTER_GOES_TO_NEXT_SCREEN, getBeanClass(), "Enter goes to next screen", "If selected, hitting the <i>ENTER</i> key while the text " +
                "field is focused, will go to the next screen, just as if the user had clicked on the \"Next\" button.")));
    }

    /**
     * Also used during the superclass constructor to place the inherited descriptors, so it
     * returns a constant.
     */
    @Override
    protected String getTextCategory() {
        return "Text field";
    }
}
