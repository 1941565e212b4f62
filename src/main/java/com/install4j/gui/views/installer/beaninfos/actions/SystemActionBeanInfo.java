/*
 * Base for the built-in action bean infos. It adds no behaviour of its own and only forwards both
 * constructor forms unchanged to ActionBeanInfo.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionBeanInfo;

public abstract class SystemActionBeanInfo extends ActionBeanInfo {
    /**
     * This form also forwards a second bean class. The form below omits that argument.
     */
    protected SystemActionBeanInfo(String name, String description, String category, boolean installerSupported, boolean uninstallerSupported, Integer order, Class beanClass, Class secondBeanClass) {
        super(name, description, category, installerSupported, uninstallerSupported, order, beanClass, secondBeanClass);
    }

    protected SystemActionBeanInfo(String name, String description, String category, boolean installerSupported, boolean uninstallerSupported, Integer order, Class beanClass) {
        super(name, description, category, installerSupported, uninstallerSupported, order, beanClass);
    }

}
