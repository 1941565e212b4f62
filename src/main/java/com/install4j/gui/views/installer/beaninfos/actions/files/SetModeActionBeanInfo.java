/*
 * Describes the action that sets UNIX access modes on the selected files and directories, in the
 * "File operations" category. It adds a mode string to the inherited source-file properties and
 * makes that string mandatory during validation.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.files.SetModeAction;

@BeanInfoMarker
public class SetModeActionBeanInfo extends AbstractRecursiveFileActionBeanInfo {

    private static final String modeKey = "mode";

    public SetModeActionBeanInfo() {
        super("Set the UNIX access mode of files and directories", "Sets the UNIX" +
                " access mode of files and directories. This action has no effect on Windows.", SetModeAction.class, "File operations");
        // The value is free text in chmod syntax, so no format check happens here beyond the
        // non-empty check in validateBean.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(modeKey, getBeanClass(), "Mode", "The mode to be set. This can be any string that can be used with <tt>chmod</tt>."));
    }

    @Override
    protected String getFilesOperationClause() {
        return "that the access mode should be set for";
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        super.validateBean(bean);
        checkNotEmpty(modeKey, bean);
    }


}
