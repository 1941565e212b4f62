/*
 * Describes the create-ZIP action to the configuration GUI under the "ZIP files" category. It adds
 * a target ZIP file and a top-level-directory switch to the source files inherited from the
 * recursive file base class. Like the copy action, it turns off the recursion option, turns on
 * progress, and requires its target file during validation.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.files.CreateZipFileAction;

@BeanInfoMarker
public class CreateZipFileActionBeanInfo extends AbstractRecursiveFileActionBeanInfo {

    private static final String zipFileKey = "zipFile";
    private static final String addTopLevelDirectoriesKey = "addTopLevelDirectoriesToRelativePath";

    /**
     * Unlike the copy action, this class has only a public constructor, so its texts and bean
     * class cannot be replaced by a subclass.
     */
    public CreateZipFileActionBeanInfo() {
        super("Create a ZIP file", "Create a ZIP file from the specified source files and directories.", CreateZipFileAction.class, "ZIP files");
        // Same sort key, -10, as the destination property of the copy action. Selection allows
        // files only.
        addPropertyDescriptor(FilePropertyDescriptor.create(zipFileKey, getBeanClass(), "ZIP file", "The ZIP file that should be created.", FileSelectionMode.FILES_ONLY).setSortKey(-10));
        // This switch decides whether a source directory appears in the archive under its own name
        // or whether only its contents are placed at the archive root.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(addTopLevelDirectoriesKey, getBeanClass(), "Add top level directories", "If selected, all directories that you have added to the source files, will be added under the name of the directory. Otherwise, the contents of the directories will be added directly to the root of ZIP file."));
    }

    @Override
    protected String getFilesDisplayName() {
        return "Source files or directories";
    }

    /**
     * Same switches as the copy action: no recursion option, progress supported.
     */
    @Override
    protected boolean isRecursiveSupported() {
        return false;
    }

    @Override
    protected boolean isProgressSupported() {
        return true;
    }

    @Override
    protected String getFilesOperationClause() {
        return "to be zipped";
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        super.validateBean(bean);
        checkNotEmpty(zipFileKey, bean);
    }

}
