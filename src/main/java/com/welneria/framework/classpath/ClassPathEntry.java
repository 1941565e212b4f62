package com.welneria.framework.classpath;

import java.io.File;
import java.io.IOException;
import java.util.List;
import org.gjt.jclasslib.structures.ClassFile;

/**
 * One element of a class path. A plain entry decides by its path what it is: a directory is
 * scanned for class files, a ".class" file is one class, any other file is read as a jar or zip
 * archive. The subclasses fix the kind.
 */
public class ClassPathEntry {

    private String path;
    private ClassPathEntry delegate;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Adds the classes this entry contains to the list.
     */
    protected void collectClasses(List<ClassEntry> classes) throws IOException {
        File file = new File(path);
        if (file.isDirectory()) {
            DirectoryEntry.collectClasses(file, classes);
        } else if (file.getName().endsWith(ClassEntry.CLASS_SUFFIX)) {
            ClassEntry classEntry = ClassEntry.fromClassFile(file);
            if (classEntry != null) {
                classes.add(classEntry);
            }
        } else if (file.isFile()) {
            if (delegate == null) {
                delegate = new ArchiveEntry();
                delegate.setPath(path);
            }
            delegate.collectClasses(classes);
        }
    }

    /**
     * The parsed class file if this entry is a single class; containers return null.
     */
    public ClassFile getClassFile() throws IOException {
        return null;
    }

    /**
     * Releases open files (archives stay open while their classes are read).
     */
    protected void close() throws IOException {
        if (delegate != null) {
            delegate.close();
            delegate = null;
        }
    }

    @Override
    public String toString() {
        return path;
    }
}
