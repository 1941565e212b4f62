/*
 * Describes the installation location screen as a standard screen with its sort key from
 * ScreenSorter. It adds the shared disk space properties and a default condition expression that
 * is false whenever sys.confirmedUpdateInstallation is true.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.DiskSpacePropertyHelper;
import com.install4j.runtime.beans.screens.InstallationDirectoryScreen;

@BeanInfoMarker
public class InstallationDirectoryScreenBeanInfo extends SystemScreenBeanInfo {
    private static final Class SCREEN_CLASS = InstallationDirectoryScreen.class;

    public InstallationDirectoryScreenBeanInfo() {
        super("Installation location", "The screen that asks the user where to install the application. This " +
                "determines the principal installation directory.", ScreenCategories.STANDARD, false, false,
                ScreenSorter.getSortKey(SCREEN_CLASS), SCREEN_CLASS);

        DiskSpacePropertyHelper.addDiskSpaceProperties(this, null, false);

        // The expression is stored as text and evaluated against the installer context, not here.
        setDefaultConditionExpression("!context.getBooleanVariable(\"sys.confirmedUpdateInstallation\")");
    }
}
