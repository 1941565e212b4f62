/*
 * Describes the delete action in the "File operations" category. It adds a rollback-backup switch
 * to the inherited source-file properties and supplies only the wording of the operation. It does
 * not override the recursion or progress switches, so the base class defaults apply.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.files.DeleteFileAction;

@BeanInfoMarker
public class DeleteFileActionBeanInfo extends AbstractRecursiveFileActionBeanInfo {

    private static final String backupForRollbackKey = "backupForRollback";

    /**
     * No validateBean override exists here, so only whatever the base class checks applies.
     */
    public DeleteFileActionBeanInfo() {
        super("Delete files and directories", "Deletes files and directory. Directories can be deleted recursively.", DeleteFileAction.class,
                "File operations");
		// When set, deleted files are backed up so a rollback can restore them.
		addPropertyDescriptor(Install4JPropertyDescriptor.create(backupForRollbackKey, getBeanClass(), "Backup for rollback", "If selected, a backup of the files to be deleted will be made and restored in case of rollback."));
    }

    @Override
    protected String getFilesOperationClause() {
        return "to be deleted";
    }

}
