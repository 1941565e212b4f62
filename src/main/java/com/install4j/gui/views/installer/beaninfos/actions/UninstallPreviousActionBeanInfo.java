/*
 * Describes the "Uninstall previous installation" action for installers, with a directory property
 * and an application-ID check. As a SequenceValidator, it places new instances at index 0 and
 * treats each Install files action in the sequence as a barrier.
 */
package com.install4j.gui.views.installer.beaninfos.actions;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.SequenceValidator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.FileIcons;
import com.install4j.runtime.beans.actions.InstallFilesAction;
import com.install4j.runtime.beans.actions.UninstallPreviousAction;
import com.install4j.runtime.beans.screens.InstallationScreen;

import java.util.List;

@BeanInfoMarker
public class UninstallPreviousActionBeanInfo extends SystemActionBeanInfo implements SequenceValidator {

    private static final String INSTALLATION_DIRECTORY = "installationDirectory";
    private static final String ONLY_IF_SAME_APPLICATION_ID = "onlyIfSameApplicationId";

    public UninstallPreviousActionBeanInfo() {
        super("Uninstall previous installation", "Uninstalls the previous installation of this application in the selected installation directory.", null, true, false, null, UninstallPreviousAction.class);
        // The default is NONE, unlike the ELEVATE default of the install and uninstall files
        // actions.
        setDefaultActionElevationType(ActionElevationType.NONE);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(INSTALLATION_DIRECTORY, getBeanClass(),
                "Installation directory",
                "The installation directory for which the uninstaller should be run. Leave empty for the current installation directory."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(ONLY_IF_SAME_APPLICATION_ID, getBeanClass(),
                "Only if the same application ID is found",
                "If selected, the action will only be performed if the application ID found in the installation directory is the same as that of the currently executed installer."));
        setIcons(FileIcons.uninstallIcon16, FileIcons.uninstallIcon24);
        setInstallerTargetScreen(InstallationScreen.class.getName());
    }

    @Override
    public int getInsertIndex(Bean newBean, List sequenceBeans) {
        // Returns 0 for every bean and every sequence, including an empty one, so the insert
        // position never depends on the arguments.
        return 0;
    }

    @Override
    public boolean isBarrier(Bean bean, Bean sequenceBean) {
        // Only an InstallFilesAction counts as a barrier. Any other bean gives false, and so does
        // a null sequenceBean, because instanceof yields false for null.
        return sequenceBean instanceof InstallFilesAction;
    }
}
