/*
 * Accepts file names that begin with the part before the star and end with the part after it.
 */
package com.torsara.config;

import java.io.File;
import java.io.FilenameFilter;

class WildcardFilter implements FilenameFilter {
    final String nameStart;
    final String name_end;
    final LocationConfig owner;

    WildcardFilter(LocationConfig owner, String nameStart, String name_end) {
        this.owner = owner;
        this.nameStart = nameStart;
        this.name_end = name_end;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Example: prefix app- and suffix .jar accept app-1.0.jar and app-.jar, but not app.jar.
        return name.startsWith(nameStart) && name.endsWith(name_end);
    }
}
