/*
 * Describes the finish-screen action that opens a file with its associated application, in the
 * "Final options" category. It declares one file property, targets the installer's finished
 * screen, and attaches a readme confirmation text. It defaults to skipping the action in
 * unattended mode and requires the file during validation.
 */
package com.install4j.gui.views.installer.beaninfos.actions.finish;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.finish.ShowFileAction;
import com.install4j.runtime.beans.screens.FinishedScreen;

@BeanInfoMarker
public class ShowFileActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    private static final Class actionClass = ShowFileAction.class;
    private static final String fileKey = "file";

    public ShowFileActionBeanInfo() {
        super("Show file", "Show a file with the associated application. Usually, a text file or an HTML file is appropriate. This action is intended to be placed on the \"Finish\" screen. A confirmation can be added automatically to the \"Finish\" screen.<p>If the main installation process has been elevated by the \"Request privileges\" action, this action is pushed to the original process with limited rights. Please see the help topic on \"Elevation Of Privileges\" for more information.", "Final options", true, true, null, actionClass);
        // No elevation by default, using the same two-argument call as the reboot and show-URL
        // actions.
        setDefaultActionElevationType(ActionElevationType.NONE, true);
        // Only files are selectable, not directories, since the value is opened with an associated
        // application.
        addPropertyDescriptor(FilePropertyDescriptor.create(fileKey, getBeanClass(), "File", "The file that will be shown.", FileSelectionMode.FILES_ONLY));
        setInstallerTargetScreen(FinishedScreen.class.getName());
        // The confirmation reuses the ShowReadmeCheck i18n message; the two trailing arguments are
        // null.
        setAssociatedConfirmation("${i18n:ShowReadmeCheck}", null, null);
        // The default condition skips the action when the installer runs unattended, matching the
        // launcher and show-URL actions.
        setDefaultConditionExpression("!context.isUnattended()");
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(fileKey, bean);
    }

}
