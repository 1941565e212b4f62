/*
 * Base editor metadata for actions that work on a list of files and directories. The constructor
 * adds the file list, whose label and help text come from subclass hooks, plus separate filter
 * scripts for files and for directories. validateBean requires a non-empty file list.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;

import java.io.File;

public abstract class AbstractFileActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    /**
     * Protected so that subclasses can refer to the same property names in their own descriptors
     * or checks.
     */
    protected static final String PROPERTY_FILES = "files";
    protected static final String PROPERTY_FILE_FILTER = "fileFilter";
    protected static final String PROPERTY_DIRECTORY_FILTER = "directoryFilter";

    protected AbstractFileActionBeanInfo(String row, String tooltip, Class beanClass, String category) {
        super(row, tooltip, category, true, false, null, beanClass);
        setDefaultActionElevationType(ActionElevationType.ELEVATE);

        // Both hooks are called from this constructor, before any subclass constructor body runs,
        // so their results must not rely on subclass instance fields.
        addPropertyDescriptor(FilePropertyDescriptor.create(
                PROPERTY_FILES,
                getBeanClass(),
                getFilesDisplayName(),
                BeanInfoHelper.fileListHelpText("files and directories", getFilesOperationClause()),
                FileSelectionMode.FILES_AND_DIRECTORIES));
        // This script is called for files only and the next one for directories only; each returns
        // a boolean and gets a single File parameter, named file or directory.
        addPropertyDescriptor(ScriptPropertyDescriptor.create(PROPERTY_FILE_FILTER,
                getBeanClass(),
                "File filter script",
                "The file filter script is invoked for each file that is about to be processed by this action. The script is not invoked for directories. " +
                "You can return <tt>true</tt> if the file should be processed or <tt>false</tt> if it should be excluded from processing.",
                boolean.class,
                new ScriptParameter[]{new ScriptParameter("file", File.class)})
        );
        addPropertyDescriptor(ScriptPropertyDescriptor.create(PROPERTY_DIRECTORY_FILTER,
                getBeanClass(),
                "Directory filter script",
                "The directory filter script is invoked for each directory that is about to be processed by this action. The script is not invoked for files. " +
                "You can return <tt>true</tt> if the directory should be processed or <tt>false</tt> if it should be excluded from processing.",
                boolean.class,
                new ScriptParameter[]{new ScriptParameter("directory", File.class)})
        );
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The filter scripts are optional; only the file list must be filled.
        checkNotEmpty(PROPERTY_FILES, bean);
    }


    /**
     * Supplies the clause that fileListHelpText places after "files and directories", describing
     * what the action does to them.
     */
    protected abstract String getFilesOperationClause();

    /**
     * Default label for the files property; subclasses may override it, though it is read once,
     * during construction.
     */
    protected String getFilesDisplayName() {
        return "Files and directories";
    }
}
