/*
 * Describes the customizable banner screen. Its banner properties come from BannerScreenBeanInfo.
 * CustomizableScreenUtil then adds a title and an info text with banner mode on, so no subtitle is
 * registered. Validation passes the same banner flag, so only the title must be non-empty.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.CustomizableBannerScreen;

@BeanInfoMarker
public class CustomizableBannerScreenBeanInfo extends BannerScreenBeanInfo implements BeanValidator {

    private static final Class screenClass = CustomizableBannerScreen.class;

    public CustomizableBannerScreenBeanInfo() {
        super("Banner screen", "A screen that has a banner on the left side and some text on white background on the right side. Banner screens are suitable for start and finish screens.",
                "Customizable screens", true, false, null, screenClass, null);
        CustomizableScreenUtil.initBean(this, true, true);
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // Passes true as initBean does above, keeping the required checks limited to registered
        // properties.
        CustomizableScreenUtil.validateProperties(this, bean, true);
    }
}
