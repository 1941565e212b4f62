/*
 * Derives sort keys for screen classes from the order of "Name:" lines in a classpath resource,
 * read once when the class is initialized.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Pattern;

public class ScreenSorter {
    private static final ArrayList classNames = new ArrayList();

    // the order of the "Name:" entries in screens.mf defines the sort keys
    static {
        final String mfPath = "/com/install4j/gui/views/installer/beaninfos/screens.mf";
        InputStream mfStream = ScreenSorter.class.getResourceAsStream(mfPath);
        if (mfStream == null) {
            // A missing resource makes class initialization fail, so every later use of
            // ScreenSorter fails too.
            throw new RuntimeException(mfPath + " not found.");
        }
        final Scanner scanner = new Scanner(mfStream);
        final Pattern p = Pattern.compile("Name: (.*)");
        while (scanner.hasNextLine()) {
            // findInLine searches only the current line, so "Name: " anywhere on it counts, and
            // the rest of that line becomes the class name.
            if (scanner.findInLine(p) != null) {
                final String className = scanner.match().group(1);
                classNames.add(className);
            }
            // Advances whether or not the line matched, so that each line is examined exactly
            // once.
            scanner.nextLine();
        }
        scanner.close();
    }

    public static Integer getSortKey(Class beanClass) {
        int index = classNames.indexOf(beanClass.getName());
        // Keys are spaced by 100 in manifest order, so the third listed name gets 300. A
        // duplicated name keeps its first position, and an unlisted class yields null.
        return index != -1 ? 100 * (index + 1) : null;
    }
}
