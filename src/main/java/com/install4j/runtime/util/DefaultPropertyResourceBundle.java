/*
 * Loads a properties file into a resource bundle whose missing keys are looked up in an optional
 * parent bundle; create opens the file, builds the bundle and closes the stream.
 */
package com.install4j.runtime.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A resource bundle read from a standard properties file that falls back to a parent bundle.
 */
public class DefaultPropertyResourceBundle extends PropertyResourceBundle {

    public DefaultPropertyResourceBundle(InputStream in, ResourceBundle parentResources) throws IOException {
        super(in);
        if (parentResources != null) {
            setParent(parentResources);
        }
    }

    public static DefaultPropertyResourceBundle create(File file, ResourceBundle parentResources) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return new DefaultPropertyResourceBundle(in, parentResources);
        } finally {
            // Closing here is possible because the PropertyResourceBundle constructor has read all
            // properties before it returns.
            in.close();
        }
    }
}
