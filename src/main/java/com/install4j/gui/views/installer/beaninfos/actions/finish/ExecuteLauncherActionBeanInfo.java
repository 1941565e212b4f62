/*
 * Describes the finish-screen action that starts an installed launcher in the "Final options"
 * category. It sets no default elevation, a launcher choice and an argument list. It targets the
 * installer's finished screen, attaches a confirmation text and a default condition that skips the
 * action in unattended mode. Validation only requires a launcher to be chosen.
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
import com.install4j.runtime.beans.actions.finish.ExecuteLauncherAction;
import com.install4j.runtime.beans.screens.FinishedScreen;

@BeanInfoMarker
public class ExecuteLauncherActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    /**
     * The bean class is held in a constant and passed to the superclass constructor, as the
     * show-file and show-URL actions also do.
     */
    private static final Class actionClass = ExecuteLauncherAction.class;
    private static final String launcherIdKey = "launcherId";
    private static final String argumentsKey = "arguments";

    public ExecuteLauncherActionBeanInfo() {
        super("Execute launcher", "Execute an installed launcher and return immediately. This action is intended to be placed on the \"Finish\" screen. A confirmation can be added automatically to the \"Finish\" screen." +
                "<p>If the main installation process has been elevated by the \"Request privileges\" action, this action is pushed to the original process with limited rights. Please see the help topic on \"Elevation Of Privileges\" for more information.", "Final options", true, true, null, actionClass);
        // The one-argument form is used here, while the reboot, show-file and show-URL actions
        // pass an extra true.
        setDefaultActionElevationType(ActionElevationType.NONE);
        // The fourth argument "nonServiceLauncher" matches the help text, which says service
        // launchers are not offered.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(launcherIdKey, getBeanClass(), "Launcher", "The launcher that will be executed. Service launchers are not shown.", "nonServiceLauncher"));
        // The argument help text is extended with BeanInfoHelper.listHelpText for this key, after
        // the note on semicolon and line separators.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(argumentsKey, getBeanClass(), "Arguments", "The arguments passed to the launcher. Please note that in the property sheet, arguments have to be separated by semicolons (;) and in the edit dialog each argument starts on a new line." + BeanInfoHelper.listHelpText(argumentsKey)));
        setInstallerTargetScreen(FinishedScreen.class.getName());
        // The confirmation text is an i18n message that takes the full product name through a
        // compiler variable; the two trailing arguments are null.
        setAssociatedConfirmation("${i18n:RunEntryExec(\"${compiler:sys.fullName}\")}", null, null);
        setDefaultConditionExpression("!context.isUnattended()");
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(launcherIdKey, bean);
    }

}
