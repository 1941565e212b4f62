/*
 * Describes the uninstaller application bean: the constructor passes a name, help text,
 * UninstallerApplication and a true flag to ApplicationWithPathBeanInfo, then sets the shared
 * icons.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.LookAndFeelSetup;
import com.install4j.runtime.beans.applications.UninstallerApplication;

import javax.swing.Icon;

@BeanInfoMarker
public class UninstallerApplicationBeanInfo extends ApplicationWithPathBeanInfo {
    /**
     * Loaded once at class initialisation and shared by all instances.
     */
    private static final Icon ICON_16 = LookAndFeelSetup.loadIcon("uninstall_16.png");
    private static final Icon ICON_24 = LookAndFeelSetup.loadIcon("uninstall_24.png");

    public UninstallerApplicationBeanInfo() {
        super("Uninstaller", "The uninstaller removes the installed application. If you do not wish to provide an " +
                "uninstaller, you can disable it.", UninstallerApplication.class, true);
        setIcons(ICON_16, ICON_24);
    }

}
