/*
 * Describes the reboot action in the "Final options" category, with one property that decides
 * whether the user is asked. It sets no default elevation and targets both the installer's
 * finished screen and the uninstaller's success screen. There is no validation.
 */
package com.install4j.gui.views.installer.beaninfos.actions.finish;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.finish.RebootAction;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;

@BeanInfoMarker
public class RebootActionBeanInfo extends SystemActionBeanInfo {

	private static final String askUserKey = "askUser";

	public RebootActionBeanInfo() {
        super("Reboot computer", "Reboot the computer on Microsoft Windows. This action will trigger a reboot that takes place at the end of installation or uninstallation. By default, the user will be asked whether to reboot or not.",
                "Final options", true, false, null, RebootAction.class);
        // Same elevation call as the show-file and show-URL actions, using the two-argument form
        // with true.
        setDefaultActionElevationType(ActionElevationType.NONE, true);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(askUserKey, getBeanClass(), "Ask user", "Ask the user whether the reboot should be performed or not."));
        // Both target screens are set, unlike the launcher and show-file actions, which set only
        // the installer screen.
        setInstallerTargetScreen(FinishedScreen.class.getName());
        setUninstallerTargetScreen(UninstallSuccessScreen.class.getName());
	}

}
