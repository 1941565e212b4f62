/*
 * Filters a file chooser's list by the end of the file name. Directories always pass, so the user
 * can still move through folders. A file passes when its lower-cased name ends with a dot plus a
 * listed extension, also lower-cased. getDescription builds the filter's label from the same
 * array.
 */
package com.welneria.framework.gui;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files with one of the given extensions (without the dot, case does not
 * matter); the extension "*" accepts every file.
 */
public class ExtensionFileFilter extends FileFilter {
    private final String[] extensions;
    private final String description;

    public ExtensionFileFilter(String[] extensions, String description) {
        // The array is cloned, so later changes to the caller's array do not change the filter;
        // null becomes an empty array, which lets only directories through.
        this.extensions = extensions == null ? new String[0] : extensions.clone();
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ENGLISH);
        for (String extension : extensions) {
            // Example: "Report.PDF" becomes "report.pdf", which ends with ".pdf" for the extension
            // "PDF"; a "*" entry matches any name.
            if (extension.equals("*") || name.endsWith("." + extension.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        if (extensions.length == 0) {
            return description;
        }
        StringBuilder patterns = new StringBuilder();
        for (String extension : extensions) {
            if (patterns.length() > 0) {
                patterns.append(", ");
            }
            patterns.append(extension.equals("*") ? "*" : "*." + extension);
        }
        // Example: extensions {"txt", "*"} with description "Text" give "Text (*.txt, *)"; a null
        // or empty description gives the patterns alone.
        return description == null || description.isEmpty() ? patterns.toString() : description + " (" + patterns + ")";
    }
}
