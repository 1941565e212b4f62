/*
 * Describes the welcome screen to the bean-info framework, passing its name, description, category
 * and sort key to BannerScreenBeanInfo, and adds one extra property, updateCheck, with the help
 * text shown for it.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.screens.WelcomeScreen;

@BeanInfoMarker
public class WelcomeScreenBeanInfo extends BannerScreenBeanInfo {
    private static final Class screenClass = WelcomeScreen.class;

    public WelcomeScreenBeanInfo() {
        super("Welcome", "A screen that welcomes the user to the installation of your application. This screen should be placed at the beginning of the installation", "Standard screens", false, false, ScreenSorter.getSortKey(screenClass), screenClass, null);
        // The descriptor binds the updateCheck property of the class returned by getBeanClass() to
        // a display name and an HTML description. The string pieces are joined with no separator,
        // so each piece carries its own trailing space or leading break.
        Install4JPropertyDescriptor updateCheckDescriptor = Install4JPropertyDescriptor.create("updateCheck", getBeanClass(), "Alert for update installation", "If selected, the installer will check if a previous installation can be found by calling <tt>context.isUpdateInstallation()</tt>. In this case, the user will be presented with the choice to update the existing installation or select a new installation directory. " +
                "If the update is selected, the installer variable <tt>sys.confirmedUpdateInstallation</tt> will be set to <tt>Boolean.TRUE</tt>. The default condition expressions on the \"Installation location\" screen and the \"Create program group\" screen are set so that the screen is skipped in that case." +
                "<br><br>Note that this only works if \"Detect previous installation directory\" is selected on the \"Installer->Update Options\" tab.");
        addPropertyDescriptor(updateCheckDescriptor);
    }

}
