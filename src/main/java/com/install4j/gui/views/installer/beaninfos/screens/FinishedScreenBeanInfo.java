/*
 * Describes the finish screen as a banner screen in the standard screens category, with the banner
 * properties from BannerScreenBeanInfo and no associated action class.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.FinishedScreen;

@BeanInfoMarker
public class FinishedScreenBeanInfo extends BannerScreenBeanInfo {
   private static final Class screenClass = FinishedScreen.class;
    public FinishedScreenBeanInfo() {
        super("Finish", "A screen that tells the user that the installation is finished. This screen should be placed at the end of the installation.",
                "Standard screens", false, false, ScreenSorter.getSortKey(screenClass), screenClass, null);
        // New finish screens quit the installer after this screen by default.
        setDefaultQuitAfterScreen(true);
    }

}
