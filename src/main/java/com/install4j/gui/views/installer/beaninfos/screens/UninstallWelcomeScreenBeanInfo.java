/*
 * Describes the uninstall welcome screen as a banner screen in the standard category. Its sort key
 * comes from ScreenSorter and it has no customizer class. It adds no properties or sequence rules
 * of its own.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.UninstallWelcomeScreen;

@BeanInfoMarker
public class UninstallWelcomeScreenBeanInfo extends BannerScreenBeanInfo {
    private static final Class SCREEN_CLASS = UninstallWelcomeScreen.class;

    public UninstallWelcomeScreenBeanInfo() {
        super("Uninstall Welcome", "A screen that welcomes the user to the uninstallation of your application. " +
                "This screen should be placed at the beginning of the uninstallation.", ScreenCategories.STANDARD,
                false, false, ScreenSorter.getSortKey(SCREEN_CLASS), SCREEN_CLASS, null);
    }
}
