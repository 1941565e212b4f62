/*
 * Describes the action that opens a URL in the default browser, in the "Final options" category.
 * It declares one URL property and sets no default elevation. It targets both the installer's
 * finished screen and the uninstaller's success screen and skips the action in unattended mode by
 * default. Validation requires a non-empty URL and then passes it to the helper's URL check.
 */
package com.install4j.gui.views.installer.beaninfos.actions.finish;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.finish.ShowURLAction;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;

@BeanInfoMarker
public class ShowURLActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    private static final Class actionClass = ShowURLAction.class;
    private static final String urlSpecKey = "urlSpec";

    public ShowURLActionBeanInfo() {
        super("Show URL", "Show a URL in the default browser. This action is intended to be placed on the \"Finish\" or the \"Uninstallation success\" screen." +
                "<p>If the main installation process has been elevated by the \"Request privileges\" action, this action is pushed to the original process with limited rights. Please see the help topic on \"Elevation Of Privileges\" for more information.",
                "Final options", true, true, null, actionClass);
        setDefaultActionElevationType(ActionElevationType.NONE, true);
        // A plain property descriptor, not a file descriptor, holds the URL text that validateBean
        // later checks.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(urlSpecKey, getBeanClass(), "URL", "The URL that will be shown."));
        setInstallerTargetScreen(FinishedScreen.class.getName());
        // The uninstaller screen is set as well, because the description allows placing this
        // action on the uninstallation success screen.
        setUninstallerTargetScreen(UninstallSuccessScreen.class.getName());
        setDefaultConditionExpression("!context.isUnattended()");
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(urlSpecKey, bean);
        BeanInfoHelper.validateUrl(urlSpecKey, this, bean);
    }
}
