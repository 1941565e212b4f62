package com.welneria.framework.classpath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class path: archives, directories and class files in order, and the classes found in them.
 * Archives stay open while the classes are read; close releases them.
 */
public class ClassPath {

    private final List<ClassPathEntry> entries = new ArrayList<ClassPathEntry>();
    private List<ClassEntry> classes;
    private Map<String, ClassEntry> classesByName;

    public void addEntry(ClassPathEntry entry) {
        entries.add(entry);
        classes = null;
        classesByName = null;
    }

    /**
     * All classes of all entries, in class path order. Entries that cannot be read are left
     * out and reported on System.err.
     */
    public List<ClassEntry> getClasses() {
        if (classes == null) {
            List<ClassEntry> found = new ArrayList<ClassEntry>();
            for (ClassPathEntry entry : entries) {
                try {
                    entry.collectClasses(found);
                } catch (IOException e) {
                    System.err.println("Cannot read class path entry " + entry.getPath() + ": " + e.getMessage());
                }
            }
            classes = Collections.unmodifiableList(found);
        }
        return classes;
    }

    /**
     * Iterates over the classes (each a ClassEntry, which is a ClassPathEntry).
     */
    public Iterator entries() {
        return getClasses().iterator();
    }

    /**
     * The first class of that name on the class path, or null.
     */
    public ClassEntry findClass(String className) {
        if (classesByName == null) {
            classesByName = new HashMap<String, ClassEntry>();
            for (ClassEntry entry : getClasses()) {
                if (!classesByName.containsKey(entry.getClassName())) {
                    classesByName.put(entry.getClassName(), entry);
                }
            }
        }
        return classesByName.get(className);
    }

    /**
     * Closes the archives; the classes found so far can no longer be read afterwards.
     */
    public void close() throws IOException {
        for (ClassPathEntry entry : entries) {
            entry.close();
        }
        classes = null;
        classesByName = null;
    }
}
