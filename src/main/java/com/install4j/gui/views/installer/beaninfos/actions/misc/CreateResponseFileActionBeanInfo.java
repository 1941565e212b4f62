/*
 * Describes the action that writes a response file for later -varfile runs. The constructor sets
 * its name, folder and runtime class and makes elevation the default. It then registers a required
 * output file and an optional list of excluded variables. It also names the finished screen as the
 * installer target screen and the uninstall success screen as the uninstaller target screen.
 * validateBean rejects a bean whose file is empty, while the exclusion list may stay empty.
 */
package com.install4j.gui.views.installer.beaninfos.actions.misc;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.runtime.beans.actions.misc.CreateResponseFileAction;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.UninstallSuccessScreen;

@BeanInfoMarker
public class CreateResponseFileActionBeanInfo extends SystemActionBeanInfo implements BeanValidator
{
    private static final String fileProperty = "file";
    private static final String excludedVariablesProperty = "excludedVariables";

    public CreateResponseFileActionBeanInfo()
    {
        super("Create a response file", "Create a response file at an arbitrary location to save user input for subsequent installations. This file can be used with the <tt>-varfile</tt> command line option.",
                "Persistence of installer variables", true, false, null, CreateResponseFileAction.class);
        // Uses the one-argument form, without the extra flag that the other actions in this
        // package pass.
        setDefaultActionElevationType(ActionElevationType.ELEVATE);
        addPropertyDescriptor(FilePropertyDescriptor.create(fileProperty, getBeanClass(), "File", "The response file that should be created. If it already exists, it will be overwritten.",
                FileSelectionMode.FILES_ONLY));
        // The shared list-format hint is appended, so the exclusions follow the same entry syntax
        // as other list properties.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(excludedVariablesProperty, getBeanClass(), "Excluded variables", "The variable that should be excluded from the response file. If empty all variables will be used."
                + BeanInfoHelper.listHelpText("entries")));
        // Targets are given as fully qualified class names of the screen beans.
        setInstallerTargetScreen(FinishedScreen.class.getName());
        setUninstallerTargetScreen(UninstallSuccessScreen.class.getName());
    }
    
    @Override
    public void validateBean(Bean bean) throws BeanValidationException
    {
        // Only the output file is required. According to the help text, an empty exclusion list
        // means every variable is written.
        checkNotEmpty(fileProperty, bean);
    }
}
