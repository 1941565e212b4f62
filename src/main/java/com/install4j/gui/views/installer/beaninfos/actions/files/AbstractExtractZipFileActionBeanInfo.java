/*
 * Shared editor metadata for actions that unpack a zip archive into a directory. The constructor
 * adds the archive, a per-entry filter script, the destination, a progress flag and two Unix mode
 * properties. Those two mode descriptions take a verb from the subclass through
 * getExtractionOperation. validateBean requires the archive and the destination.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;

import java.io.File;

public abstract class AbstractExtractZipFileActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    private static final String ZIP_FILE_PROPERTY = "zipFile";
    private static final String FILE_FILTER_PROPERTY = "fileFilter";
    private static final String DESTINATION_DIRECTORY_PROPERTY = "destinationDirectory";
    private static final String MODE_PROPERTY = "mode";
    private static final String DIR_MODE_PROPERTY = "dirMode";
    private static final String SHOW_PROGRESS_PROPERTY = "showProgress";

    /**
     * Passes every flag and the bean class straight through, so each concrete subclass picks its
     * own list and media-set behaviour.
     */
    protected AbstractExtractZipFileActionBeanInfo(String label, String helpText, String category, boolean shouldBePresentInActionList, boolean notRecommendedForMediaSets, Integer outputVersion, Class archiveActionBeanClass) {
        super(label, helpText, category, shouldBePresentInActionList, notRecommendedForMediaSets, outputVersion, archiveActionBeanClass);
        setDefaultActionElevationType(ActionElevationType.ELEVATE);

        addPropertyDescriptor(FilePropertyDescriptor.create(ZIP_FILE_PROPERTY, getBeanClass(), "Zip file", "The zip file that contains the content to be installed.", FileSelectionMode.FILES_ONLY));
        // The script must return a boolean and gets two parameters: a relative File named file and
        // a boolean named directory. Because zip order is not hierarchical, rejecting a directory
        // entry does not reject the entries beneath it.
        addPropertyDescriptor(ScriptPropertyDescriptor.create(FILE_FILTER_PROPERTY,
                getBeanClass(),
                "File filter script",
                "The file filter script is invoked for each entry in the ZIP file that is about to be processed by this action. The script is invoked for both directories and files, which are passed as <b>relative files</b>. " +
                "You can return <tt>true</tt> if the file or directory should be processed or <tt>false</tt> if it should be excluded from processing. If you leave the script empty, all files and directories are processed." +
                "<p>Note that ZIP files have no hierarchical directory structure, so it is not guaranteed that you are passed directory entries before entries of contained files. This also means that by excluding a directory, " +
                "you do not automatically exclude its contents, you have to check and reject each contained file as well.",
                boolean.class,
                new ScriptParameter[]{new ScriptParameter("file", File.class),
                new ScriptParameter("directory", boolean.class)})
        );
        // Entry paths are resolved against this directory; for example, an entry a/b.txt with
        // destination /opt/app lands at /opt/app/a/b.txt.
        addPropertyDescriptor(FilePropertyDescriptor.create(DESTINATION_DIRECTORY_PROPERTY, getBeanClass(), "Destination directory", "The destination directory. " +
                "Relative directory information in the zip file will be added to this value. If the destination directory does not exist, it will be created.", FileSelectionMode.DIRECTORIES_ONLY));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(
                SHOW_PROGRESS_PROPERTY,
                getBeanClass(),
                "Show progress", "If the action should show its progress with the progress bar and the detail message."));

        // getExtractionOperation is called while this constructor is still running, before the
        // subclass constructor body, so implementations must not depend on subclass instance
        // fields. A result such as "extracted" yields the text "The UNIX access mode of extracted
        // files."
        addPropertyDescriptor(PropertyCategories.setUnixCategory(Install4JPropertyDescriptor.create(MODE_PROPERTY, getBeanClass(), "File access mode", "The UNIX access mode of " + getExtractionOperation() + " files.")));
        addPropertyDescriptor(PropertyCategories.setUnixCategory(Install4JPropertyDescriptor.create(DIR_MODE_PROPERTY, getBeanClass(), "Dir access mode", "The UNIX access mode of " + getExtractionOperation() + " directories.")));
    }

    /**
     * Returns a word that is placed between "of" and "files"/"directories" in the two Unix mode
     * descriptions.
     */
    protected abstract String getExtractionOperation();

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        // The filter, mode and progress properties are optional; only the archive and the
        // destination are required.
        checkNotEmpty(ZIP_FILE_PROPERTY, bean);
        checkNotEmpty(DESTINATION_DIRECTORY_PROPERTY, bean);
    }
}
