/*
 * Sets up a form-style screen's bean info by giving it the form icons and adding the
 * fillHorizontally, fillVertically and scrollable property descriptors. All three are filed under
 * the "Form" property category. The form component customizer is placed before the property list.
 * Everything goes through the single static entry point initBean, which works on the
 * ScreenBeanInfo passed in and keeps no state of its own.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScreenBeanInfo;

import javax.swing.Icon;

public class FormScreenUtil {
    public static final String DEFAULT_DESCRIPTION = "A screen where form elements can be configured along the vertical axis. Most types of information that you would like to query from a user during the installation can be easily expressed with this screen.";
    
    /**
     * Both icons are loaded once, when the class is initialized, and the same Icon objects are
     * handed to every bean info passed to initBean.
     */
    private static final Icon FORM_ICON_16 = LookAndFeelSetup.loadIcon("form_screen_16.png");
    private static final Icon FORM_ICON_24 = LookAndFeelSetup.loadIcon("form_screen_24.png");
    private static final String FILL_HORIZONTALLY_PROPERTY = "fillHorizontally";
    private static final String FILL_VERTICALLY_PROPERTY = "fillVertically";
    private static final String SCROLLABLE_PROPERTY = "scrollable";
    private static final String FORM_CATEGORY = "Form";

    /**
     * The descriptors are created against the bean info's own bean class, so that class is
     * expected to expose the fillHorizontally, fillVertically and scrollable properties.
     */
    public static void initBean(ScreenBeanInfo beanInfo) {
        beanInfo.setIcons(FORM_ICON_16, FORM_ICON_24);

        Class beanClass = beanInfo.getBeanClass();
        beanInfo.addPropertyDescriptor(withFormCategory(Install4JPropertyDescriptor.create(FILL_HORIZONTALLY_PROPERTY, beanClass, "Fill horizontally",
                "If set, the form will fill the entire horizontal extent of the screen. Otherwise, it will be centered " +
                        "horizontally and all form components will not be wider than their preferred widths.")));
        beanInfo.addPropertyDescriptor(withFormCategory(Install4JPropertyDescriptor.create(FILL_VERTICALLY_PROPERTY, beanClass, "Fill vertically",
                "If set, the form will fill the entire vertical extent of the screen. Otherwise, it will be centered " +
                        "vertically. Note that form components always have their preferred heights when the \"Scrollable\" property is selected. " +
                        "If \"Fill vertically\" is selected, the form starts at the top and any remaining space is empty.")));
        beanInfo.addPropertyDescriptor(withFormCategory(Install4JPropertyDescriptor.create(SCROLLABLE_PROPERTY, beanClass, "Scrollable",
                "If set, the form will be wrapped in a scroll pane. If not set, certain form components which can grow in the vertical " +
                        "direction (like the text area form component) can claim remaining vertical space. Please note that those " +
                        "components have to be configured accordingly.")));

        beanInfo.setFormComponentCustomizerPlacement(CustomizerPlacement.BEFORE_PROPERTIES);
    }

    /**
     * Sets the category on the given descriptor and returns that same descriptor, so the call can
     * wrap Install4JPropertyDescriptor.create inline.
     */
    private static Install4JPropertyDescriptor withFormCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory(FORM_CATEGORY);
        return descriptor;
    }
}
