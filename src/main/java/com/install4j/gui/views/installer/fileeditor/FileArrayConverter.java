/*
 * Converts between a File array and one semicolon-separated string of paths for the property grid;
 * both directions always report support.
 */
package com.install4j.gui.views.installer.fileeditor;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileArrayConverter implements ObjectConverter {
    @Override
    public boolean supportToString(Object o, ConverterContext converterContext) {
        return true;
    }

    @Override
    public String toString(Object o, ConverterContext converterContext) {
        // A null array gives an empty string, and separators go only between entries. For example,
        // files a and b/c give "a;b/c".
        File[] files = (File[])o;
        if (files == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (File file : files) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(file.getPath());
        }
        return sb.toString();
    }

    public boolean supportFromString(String s, ConverterContext converterContext) {
        return true;
    }

    public Object fromString(String s, ConverterContext converterContext) {
        // Blank input gives null; otherwise each segment between semicolons becomes a File.
        // String.split drops trailing empty segments, so "a;b;" gives two files, while "a;;b"
        // gives three files with an empty middle path.
        if (s.trim().length() == 0) {
            return null;
        } else {
            List<File> files = new ArrayList<File>();
            for (String path : s.split(";")) {
                files.add(new File(path));
            }
            return files.toArray(new File[files.size()]);
        }
    }
}
