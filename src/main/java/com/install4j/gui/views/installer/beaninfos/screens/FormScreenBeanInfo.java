/*
 * Describes the configurable form screen. The customizable base adds a title and a subtitle, with
 * no info text and no banner, and FormScreenUtil then adds the form properties. Validation
 * requires both the title and the subtitle.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.FormScreen;

@BeanInfoMarker
public class FormScreenBeanInfo extends CustomizableScreenBeanInfo {

    private static final Class screenClass = FormScreen.class;
    
    public FormScreenBeanInfo() {
        super("Configurable form", "A screen where form elements can be configured along the vertical axis. " +
                "Most types of information that you would like to query from a user during the installation can be easily expressed with this screen.",
                "Free forms", true, false, null, screenClass);
        // Runs after the base constructor, so the form properties are registered after the title
        // and subtitle.
        FormScreenUtil.initBean(this);
    }

    @Override
    protected boolean hasInfoText() {
        // Read by the base constructor, so no info text property is registered for this screen.
        return false;
    }

}
