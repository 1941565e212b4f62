/*
 * Builds descriptors for bean properties that hold files or directories, and stores the chooser's
 * settings as named descriptor values. The create overloads all pass through to the eight-argument
 * one. When no mode is given, they supply FILES_ONLY as the selection mode and null for the
 * suffixes, filter name and context. setFileContentType adds the content type afterwards. The
 * getters cast the stored values back and return null for anything that was never set.
 */
package com.install4j.api.beaninfo;

import java.beans.IntrospectionException;

/**
 * Descriptor for a property that holds a file, a directory or a list of files; the editor offers a chooser
 * with the given selection mode and suffix filter.
 */
public class FilePropertyDescriptor extends Install4JPropertyDescriptor {

    /**
     * These are the keys under which the values are kept on the descriptor; code that reads them
     * looks them up by these names.
     */
    public static final String ATTRIBUTE_SELECTION_MODE = "selectionMode";
    public static final String ATTRIBUTE_SUFFIXES = "suffixes";
    public static final String ATTRIBUTE_FILTER_NAME = "filterName";
    public static final String ATTRIBUTE_FILE_CONTENT_TYPE = "fileContentType";

    protected FilePropertyDescriptor(String propertyName, Class beanClass) throws IntrospectionException {
        super(propertyName, beanClass);
    }

    public static FilePropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription) {
        return create(propertyName, beanClass, displayName, shortDescription, FileSelectionMode.FILES_ONLY);
    }

    public static FilePropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, FileSelectionMode selectionMode) {
        return create(propertyName, beanClass, displayName, shortDescription, selectionMode, null, null, null);
    }

    public static FilePropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, FileSelectionMode selectionMode, String context) {
        return create(propertyName, beanClass, displayName, shortDescription, selectionMode, null, null, context);
    }

    public static FilePropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, FileSelectionMode selectionMode, String[] suffixes, String filterName) {
        return create(propertyName, beanClass, displayName, shortDescription, selectionMode, suffixes, filterName, null);
    }

    public static FilePropertyDescriptor create(String propertyName, Class beanClass, String displayName, String shortDescription, FileSelectionMode selectionMode, String[] suffixes, String filterName, String context) {
        FilePropertyDescriptor descriptor;
        try {
            descriptor = init(new FilePropertyDescriptor(propertyName, beanClass), displayName, shortDescription, context);
        } catch (IntrospectionException e) {
            // The checked IntrospectionException becomes an unchecked one that names the property
            // and bean class and keeps the cause.
            throw new IllegalArgumentException("no property " + propertyName + " in " + beanClass.getName(), e);
        }
        // An explicit null mode stores nothing, so getSelectionMode then returns null rather than
        // FILES_ONLY.
        if (selectionMode != null) {
            descriptor.setValue(ATTRIBUTE_SELECTION_MODE, selectionMode);
        }
        // The filter name is stored only together with suffixes; a filter name passed with null
        // suffixes is dropped.
        if (suffixes != null) {
            if (suffixes != null) {
                descriptor.setValue(ATTRIBUTE_SUFFIXES, suffixes);
            }
            if (filterName != null) {
                descriptor.setValue(ATTRIBUTE_FILTER_NAME, filterName);
            }
        }
        return descriptor;
    }

    public FilePropertyDescriptor setFileContentType(FileContentType fileContentType) {
        if (fileContentType != null) {
            // A null type leaves any earlier value in place.
            setValue(ATTRIBUTE_FILE_CONTENT_TYPE, fileContentType);
        }
        // Returning this lets the call be chained onto create.
        return this;
    }

    public FileSelectionMode getSelectionMode() {
        return (FileSelectionMode)getValue(ATTRIBUTE_SELECTION_MODE);
    }

    public String[] getSuffixes() {
        return (String[])getValue(ATTRIBUTE_SUFFIXES);
    }

    public String getFilterName() {
        return (String)getValue(ATTRIBUTE_FILTER_NAME);
    }
}
