/*
 * Accepts a directory entry only when its name ends with ".jar", case-sensitively; the directory
 * argument is ignored.
 */
package com.install4j.jrebundle;

import java.io.File;
import java.io.FilenameFilter;

class JarFileFilter implements FilenameFilter {
    final JreBundler owner;

    JarFileFilter(JreBundler bundler) {
        owner = bundler;
    }

    @Override
    public boolean accept(File file, String name) {
        return name.endsWith(".jar");
    }
}
