/*
 * Converts between File values and their path strings for table cells. A null File becomes an
 * empty string, and null, empty or whitespace-only text becomes null instead of a File.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.io.File;

public class FileConverter implements ObjectConverter {

    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    public String toString(Object object, ConverterContext context) {
        if (object != null) {
            return ((File)object).getPath();
        } else {
            return "";
        }
    }

    public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }

    public Object fromString(String string, ConverterContext context) {
        // The trimmed text is used only for the blank check, so a non-blank string keeps its
        // surrounding spaces: " a.txt" stays " a.txt".
        return string == null || string.trim().length() == 0 ? null : new File(string);
    }
}
