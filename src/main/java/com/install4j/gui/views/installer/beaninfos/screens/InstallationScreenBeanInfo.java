/*
 * Describes the installation progress screen as a standard screen with a cancel enabled property.
 * It uses the install icons from FileIcons and marks the screen as a rollback barrier by default.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.FileIcons;
import com.install4j.runtime.beans.screens.InstallationScreen;

@BeanInfoMarker
public class InstallationScreenBeanInfo extends SystemScreenBeanInfo {
    private static final Class SCREEN_CLASS = InstallationScreen.class;

    private static final String CANCEL_ENABLED_PROPERTY = "cancelEnabled";

    public InstallationScreenBeanInfo() {
        super("Installation", "The screen that displays displays the installation " +
                "progress. Where possible, installation actions should be added to this screen.", ScreenCategories.STANDARD, false,
                false, ScreenSorter.getSortKey(SCREEN_CLASS), SCREEN_CLASS);

        addPropertyDescriptor(Install4JPropertyDescriptor.create(CANCEL_ENABLED_PROPERTY, getBeanClass(),
                "Cancel enabled", "If the cancel button should be enabled."));

        FileIcons.setInstallIcons(this);

        // Only the default is set here; the flag belongs to each screen bean created from this
        // info.
        setDefaultRollbackBarrier(true);
    }
}
