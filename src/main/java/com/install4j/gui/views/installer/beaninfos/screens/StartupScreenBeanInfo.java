/*
 * Describes the startup screen, with fixed texts, no category and no sort key, and gives it its
 * own 16 and 24 pixel icons. The icons are public static fields loaded once at class
 * initialization.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.StartupScreen;

import javax.swing.Icon;

@BeanInfoMarker
public class StartupScreenBeanInfo extends SystemScreenBeanInfo {
    public static final Icon ICON_16 = LookAndFeelSetup.loadIcon("startup_16.png");
    public static final Icon ICON_24 = LookAndFeelSetup.loadIcon("startup_24.png");


    public StartupScreenBeanInfo() {
        // A null sort key is passed directly, the same value ScreenSorter returns for classes that
        // are not listed.
        super("Startup", "Startup", null, false, false, null, StartupScreen.class);
        setIcons(ICON_16, ICON_24);
    }
}
