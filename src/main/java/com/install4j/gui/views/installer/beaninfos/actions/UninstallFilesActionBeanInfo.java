/*
 * Describes the "Uninstall files" action. It passes false for both installer and uninstaller
 * support, registers no properties, and sets a default elevation of ELEVATE, uninstall icons and
 * UninstallationScreen as its uninstaller target screen.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.FileIcons;
import com.install4j.runtime.beans.actions.UninstallFilesAction;
import com.install4j.runtime.beans.screens.UninstallationScreen;

@BeanInfoMarker
public class UninstallFilesActionBeanInfo extends SystemActionBeanInfo {

    public UninstallFilesActionBeanInfo() {
        super("Uninstall files", "Uninstall all installed files.", null, false, false, null, UninstallFilesAction.class);
        // This class extends SystemActionBeanInfo directly rather than the install-files base, so
        // it has to set the ELEVATE default itself.
        setDefaultActionElevationType(ActionElevationType.ELEVATE);
        FileIcons.setUninstallIcons(this);
        setUninstallerTargetScreen(UninstallationScreen.class.getName());
    }
}
