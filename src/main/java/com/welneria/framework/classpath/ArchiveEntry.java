/*
 * Lists the class files inside one jar or zip archive and opens them for reading. The first
 * collectClasses opens the archive, records a ClassEntry for every non-directory entry ending in
 * .class, and keeps both. openEntry reads from that open archive, and close releases it and
 * forgets the list.
 */
package com.welneria.framework.classpath;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A jar or zip archive of a class path. The archive stays open until the class path is closed,
 * so its classes can be read.
 */
public class ArchiveEntry extends ClassPathEntry {

    private ZipFile zipFile;
    private final List<ClassEntry> classes = new ArrayList<ClassEntry>();

    @Override
    protected void collectClasses(List<ClassEntry> result) throws IOException {
        // Later calls reuse the cached list instead of rescanning, so each call adds the same
        // entries to the result again.
        if (zipFile == null) {
            zipFile = new ZipFile(getPath());
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                String name = entry.getName();
                if (!entry.isDirectory() && name.endsWith(ClassEntry.CLASS_SUFFIX)) {
                    classes.add(new ClassEntry(ClassEntry.toClassName(name), this, name));
                }
            }
        }
        result.addAll(classes);
    }

    /**
     * Only usable between the first collectClasses and close, while zipFile is open.
     */
    InputStream openEntry(String entryName) throws IOException {
        ZipEntry entry = zipFile.getEntry(entryName);
        if (entry == null) {
            throw new IOException(entryName + " not found in " + getPath());
        }
        return zipFile.getInputStream(entry);
    }

    @Override
    protected void close() throws IOException {
        if (zipFile != null) {
            zipFile.close();
            zipFile = null;
            classes.clear();
        }
    }
}
