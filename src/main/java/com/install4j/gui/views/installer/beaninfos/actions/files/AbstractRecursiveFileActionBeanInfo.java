/*
 * Extends the file-list base with optional Recursive and progress properties that subclasses
 * switch on or off by overriding two hooks. Both hooks are read once in the constructor, after the
 * base properties have been added.
 */
package com.install4j.gui.views.installer.beaninfos.actions.files;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;

public abstract class AbstractRecursiveFileActionBeanInfo extends AbstractFileActionBeanInfo {

    private static final String RECURSIVE_PROPERTY = "recursive";
    private static final String SHOW_PROGRESS_PROPERTY = "showProgress";
    private static final String SHOW_FILE_NAMES_PROPERTY = "showFileNames";

    /**
     * The base constructor runs first, so the recursive and progress properties always follow the
     * files and filter-script descriptors.
     */
    protected AbstractRecursiveFileActionBeanInfo(String name, String displayText, Class beanClass, String category) {
        super(name, displayText, beanClass, category);

        // With the default hooks, a subclass gets Recursive but no progress properties.
        if (isRecursiveSupported()) {
            addPropertyDescriptor(Install4JPropertyDescriptor.create(RECURSIVE_PROPERTY, getBeanClass(), "Recursive", "If selected, the operation will be performed recursively on directories."));
        }

        if (isProgressSupported()) {
            addPropertyDescriptor(Install4JPropertyDescriptor.create(SHOW_PROGRESS_PROPERTY, getBeanClass(), "Show progress",
                    "If selected, and a progress bar is available on the current screen, the action will show its progress in the progress bar."));
            // Show file names is made a child of Show progress, so it sits below that flag in the
            // editor.
            addPropertyDescriptor(BeanInfoHelper.setParentProperty(SHOW_PROGRESS_PROPERTY, Install4JPropertyDescriptor.create(SHOW_FILE_NAMES_PROPERTY, getBeanClass(),
                    "Show file names", "If selected, the names of the files that are processed will be shown during the installation.")));
        }
    }

    /**
     * Both hooks are consulted during construction, so overrides must return a fixed answer that
     * needs no subclass state.
     */
    protected boolean isRecursiveSupported() {
        return true;
    }

    protected boolean isProgressSupported() {
        return false;
    }
}
