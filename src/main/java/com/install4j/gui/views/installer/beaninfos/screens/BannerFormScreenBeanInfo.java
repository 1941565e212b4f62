/*
 * Describes the banner-style configurable form screen. BannerScreenBeanInfo first registers the
 * banner background, image and anchor properties. CustomizableScreenUtil then adds a title and an
 * info text with banner mode on, so no subtitle is registered. FormScreenUtil adds the form
 * properties last. Validation passes the same banner flag, so only the title must be non-empty.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.BannerFormScreen;

@BeanInfoMarker
public class BannerFormScreenBeanInfo extends BannerScreenBeanInfo implements BeanValidator {

    private static final Class screenClass = BannerFormScreen.class;

    public BannerFormScreenBeanInfo() {
        // Passes null as the sort key, unlike the standard screens that ask ScreenSorter for one,
        // and null as the action class.
        super("Configurable banner form", "A screen where form elements can be configured along the vertical axis. " +
                "Most types of information that you would like to query from a user during the installation can be easily expressed with this screen. " +
                "The screen has a banner on the left side and a white background on the right side. Banner screens are suitable for start and finish screens.",
                "Free forms", true, false, null, screenClass, null);
        CustomizableScreenUtil.initBean(this, true, true);
        FormScreenUtil.initBean(this);
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The true flag must match the one given to initBean; otherwise a subtitle that was never
        // registered would be required.
        CustomizableScreenUtil.validateProperties(this, bean, true);
    }
}
