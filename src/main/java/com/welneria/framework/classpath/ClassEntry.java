package com.welneria.framework.classpath;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.gjt.jclasslib.io.ClassFileReader;
import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;

/**
 * A class found on a class path, read from a class file on disk or from an archive entry.
 */
public class ClassEntry extends ClassPathEntry {

    static final String CLASS_SUFFIX = ".class";

    private final String className;
    private final ArchiveEntry archive;
    private final String entryName;
    private ClassFileInfo info;

    ClassEntry(String className, File classFile) {
        this.className = className;
        this.archive = null;
        this.entryName = null;
        setPath(classFile.getPath());
    }

    ClassEntry(String className, ArchiveEntry archive, String entryName) {
        this.className = className;
        this.archive = archive;
        this.entryName = entryName;
        setPath(archive.getPath() + "!/" + entryName);
    }

    /**
     * A class file outside of a package directory structure: the class name is read from it.
     * Returns null if the file is no class file.
     */
    public static ClassEntry fromClassFile(File file) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            ClassFileInfo info = ClassFileInfo.read(in);
            ClassEntry entry = new ClassEntry(info.getClassName(), file);
            entry.info = info;
            return entry;
        } catch (IOException e) {
            return null;
        } finally {
            in.close();
        }
    }

    /**
     * "com/example/Foo.class" gives "com.example.Foo".
     */
    static String toClassName(String path) {
        return path.substring(0, path.length() - CLASS_SUFFIX.length()).replace('/', '.').replace('\\', '.');
    }

    /**
     * The fully qualified name, with "$" for nested classes.
     */
    public String getClassName() {
        return className;
    }

    private InputStream open() throws IOException {
        if (archive != null) {
            return new BufferedInputStream(archive.openEntry(entryName));
        }
        return new BufferedInputStream(new FileInputStream(getPath()));
    }

    @Override
    public ClassFile getClassFile() throws IOException {
        InputStream in = open();
        try {
            return ClassFileReader.readFromInputStream(in);
        } catch (InvalidByteCodeException e) {
            throw new IOException(getPath() + ": " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }

    /**
     * Access flags, super class, interfaces and methods, read once.
     */
    ClassFileInfo getInfo() throws IOException {
        if (info == null) {
            InputStream in = open();
            try {
                info = ClassFileInfo.read(in);
            } finally {
                in.close();
            }
        }
        return info;
    }

    @Override
    protected void collectClasses(java.util.List<ClassEntry> classes) {
        classes.add(this);
    }

    @Override
    public String toString() {
        return className;
    }
}
