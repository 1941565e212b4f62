/*
 * Editor metadata for granting Windows access rights on files and directories. It adds a file list
 * and then the shared trustee and rights properties, and it validates the list after the base
 * class's trustee check.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.actions.files.AddWindowsFileRightsAction;

@BeanInfoMarker
public class AddWindowsFileRightsActionBeanInfo extends AbstractAddWindowsRightsActionBeanInfo implements BeanValidator {

    private static final String FILES_PROPERTY = "files";

    /**
     * No recursive option is offered; the help text states that rights set on a directory pass
     * down to its contents.
     */
    public AddWindowsFileRightsActionBeanInfo() {
        super("Add Windows file rights", "Adds access rights to files and directories on Windows." +
                "<p>If a helper process with elevated privileges has been created by the \"Request privileges\" action, this action is pushed to the helper process. Please see the help topic on " +
                "\"Elevation Of Privileges\" for more information.",
                "File operations",
                AddWindowsFileRightsAction.class);

        // The help text comes from fileListHelpText and then has the inheritance note added to it.
        addPropertyDescriptor(FilePropertyDescriptor.create(
                FILES_PROPERTY, getBeanClass(), "Files and directories", BeanInfoHelper.fileListHelpText("files and directories", "whose rights should be modified") +
                " The rights for a directory will be inherited by all subdirectories and their contained files.", FileSelectionMode.FILES_AND_DIRECTORIES));
        // Called after the file list so the rights block appears below it.
        addRightsPropertyDescriptors();
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The base check runs first, so a SID problem is reported before an empty file list.
        super.validateBean(bean);
        checkNotEmpty(FILES_PROPERTY, bean);
    }
}
