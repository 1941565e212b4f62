/*
 * Describes the standard display information screen. Unlike CustomizableInfoScreenBeanInfo, it
 * takes a ScreenSorter sort key, is listed under standard screens and adds no message properties
 * or validation.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.DefaultInfoScreen;

@BeanInfoMarker
public class DefaultInfoScreenBeanInfo extends InfoScreenBeanInfo {

    private static final Class screenClass = DefaultInfoScreen.class;

    public DefaultInfoScreenBeanInfo() {
        super("Display information", "A screen that displays text to the user, either plain text or HTML. In contrast " +
                "to the \"Display text\" screen, all messages on this screen are pre-defined and localized.",
                "Standard screens", ScreenSorter.getSortKey(screenClass), screenClass);
    }

    @Override
    protected String getSubject() {
        // The same subject as the customizable variant returns.
        return "text";
    }
}
