/*
 * Describes the customizable display text screen on top of InfoScreenBeanInfo.
 * CustomizableScreenUtil adds a title, a subtitle and an info text with banner mode off, and
 * validation requires both title and subtitle to be non-empty.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.CustomizableInfoScreen;

@BeanInfoMarker
public class CustomizableInfoScreenBeanInfo extends InfoScreenBeanInfo implements BeanValidator {

    private static final Class screenClass = CustomizableInfoScreen.class;

    public CustomizableInfoScreenBeanInfo() {
        // The InfoScreenBeanInfo constructor takes no primary or secondary flags; the null sort
        // key is passed on as it is.
        super("Display text", "A screen that displays text to the user, either plain text or HTML. All displayed messages are configurable.",
                "Customizable screens", null, screenClass);
        CustomizableScreenUtil.initBean(this, true, false);
    }

    @Override
    protected String getSubject() {
        // Supplies "text" to the InfoScreenBeanInfo base, the same value that
        // DefaultInfoScreenBeanInfo returns.
        return "text";
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The false flag matches the one given to initBean, so the subtitle registered there is
        // required here.
        CustomizableScreenUtil.validateProperties(this, bean, false);
    }
}
