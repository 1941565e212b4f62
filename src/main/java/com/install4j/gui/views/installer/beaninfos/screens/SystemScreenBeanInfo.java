/*
 * Makes ScreenBeanInfo's two constructor forms public and forwards every argument unchanged. The
 * first form also takes a customizer class; the second leaves it out.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.ScreenBeanInfo;

public class SystemScreenBeanInfo extends ScreenBeanInfo {
    public SystemScreenBeanInfo(String name, String description, String category, boolean buildfileExport, boolean visualizeOnly, Integer sortKey, Class beanClass, Class customizerClass) {
        super(name, description, category, buildfileExport, visualizeOnly, sortKey, beanClass, customizerClass);
    }

    public SystemScreenBeanInfo(String name, String description, String category, boolean buildfileExport, boolean visualizeOnly, Integer sortKey, Class beanClass) {
        super(name, description, category, buildfileExport, visualizeOnly, sortKey, beanClass);
    }
}
