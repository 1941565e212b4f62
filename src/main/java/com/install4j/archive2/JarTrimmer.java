/*
 * Shrinks a jar by dropping classes that match removal prefixes unless they turn out to be
 * reachable. One pass parses all classes. Prefix matching marks candidates, and a depth-first walk
 * from root names, keep prefixes and classes referenced by the supplied ClassPath takes reachable
 * ones back out. A second pass finds directories left empty, and a third copies the rest through
 * JarEntryCopier. The visitors share the package-visible maps.
 */
package com.install4j.archive2;

import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.classpath.ClassPathEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.gjt.jclasslib.structures.CPInfo;
import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;
import org.gjt.jclasslib.structures.constants.ConstantClassInfo;
import org.gjt.jclasslib.structures.constants.ConstantUtf8Info;

public class JarTrimmer {
    private static final String CLASS_SUFFIX = ".class";

    private File inputFile;
    private File outputFile;

    /**
     * Starts with the root names in slash form and grows with keep-prefix matches and classes
     * referenced from the ClassPath. Each entry is a starting point for the reachability walk.
     */
    private List keptClasses = new ArrayList();
    private List removeClasses = new ArrayList();
    private List keepClasses = new ArrayList();
    private ClassPath progress;

    /**
     * Maps internal name to parsed class and keeps jar order for the candidate scan.
     */
    LinkedHashMap classFilesByName = new LinkedHashMap();
    /**
     * Maps jar entry name to internal class name, so isRemovedEntry can map an entry to its class.
     */
    HashMap entryClassNames = new HashMap();
    /**
     * Removal candidates that are never reached. This set is also the method's result.
     */
    private Set removedClasses = new HashSet();
    /**
     * Stops the recursive walk from revisiting classes, which also ends reference cycles.
     */
    private Set visitedClasses = new HashSet();

    byte[] buffer = new byte[1024];

    public JarTrimmer(File inputJar, File outputJar, Set rootClasses, List removeClasses, List keepClasses,
                      ClassPath progress) {
        this.inputFile = inputJar;
        this.outputFile = outputJar;
        this.progress = progress;
        addConvertedNames(this.keptClasses, rootClasses);
        addConvertedNames(this.removeClasses, removeClasses);
        addConvertedNames(this.keepClasses, keepClasses);
    }

    /**
     * Converts to slash form, for example "com.foo.Bar" to "com/foo/Bar", to match constant-pool
     * class names.
     */
    private void addConvertedNames(Collection coll, Collection names) {
        for (Iterator iterator = names.iterator(); iterator.hasNext();) {
            String className = (String) iterator.next();
            coll.add(className.replace('.', '/'));
        }
    }

    /**
     * Reads the input jar three times: once to parse classes, once to collect directories, and
     * once to copy. progress is closed when this method finishes, even if it fails.
     */
    public Set getRemovedClasses() throws IOException {
        try {
            readClassFiles();

            try {
                // Parsing must finish before this step, because reachability only follows classes
                // found in classFilesByName.
                markReachableClasses();
            } catch (InvalidByteCodeException e) {
                throw new IOException(e);
            }

            writeOutputJar();
        } finally {
            progress.close();
        }
        return removedClasses;
    }

    private void readClassFiles() throws IOException {
        JarEntryVisitor entryVisitor = new ClassEntryReader(this);
        forEachJarEntry(entryVisitor);
    }

    /**
     * A keep prefix takes precedence over a removal prefix for the same class.
     */
    private void markReachableClasses() throws InvalidByteCodeException, IOException {
        Set classes = classFilesByName.keySet();
        for (Iterator iterator = classes.iterator(); iterator.hasNext();) {
            String className = (String) iterator.next();
            if (isKeptClass(className)) {
                keptClasses.add(className);
            } else if (isRemovedClass(className)) {
                removedClasses.add(className);
            }
        }

        // Classes named in the constant pools of ClassPath entries are kept outright. A failing
        // entry is printed and skipped.
        for (Iterator iterator = progress.entries(); iterator.hasNext();) {
            ClassPathEntry abstractEntry = (ClassPathEntry) iterator.next();
            try {
                ClassFile classFile = abstractEntry.getClassFile();
                if (classFile != null) {
                    for (CPInfo cpInfo : classFile.getConstantPool()) {
                        if (cpInfo instanceof ConstantClassInfo) {
                            String usedClass = ((ConstantClassInfo) cpInfo).getName();
                            removedClasses.remove(usedClass);
                            keptClasses.add(usedClass);
                        }
                    }
                }
            } catch (Exception e) {
                System.err.println("Exception in: " + abstractEntry);
                e.printStackTrace();
            }
        }

        for (Iterator iterator = keptClasses.iterator(); iterator.hasNext();) {
            String className = (String) iterator.next();
            markClassReachable(className);
        }
    }

    /**
     * Depth-first walk. Names not parsed from this jar, including a null superclass, stop the
     * recursion without being marked visited.
     */
    private void markClassReachable(String internalName) throws InvalidByteCodeException {
        if (visitedClasses.contains(internalName)) {
            return;
        }

        ClassFile classFile = (ClassFile) classFilesByName.get(internalName);
        if (classFile == null) {
            return;
        }

        visitedClasses.add(internalName);
        removedClasses.remove(internalName);

        for (CPInfo cpInfo : classFile.getConstantPool()) {
            if (cpInfo instanceof ConstantClassInfo) {
                String usedClass = ((ConstantClassInfo) cpInfo).getName();
                markClassReachable(usedClass);
            } else if (cpInfo instanceof ConstantUtf8Info) {
                String imported = ((ConstantUtf8Info) cpInfo).getString();
                // UTF-8 constants starting with "com.install4j.runtime." are treated as dotted
                // class names and followed as well.
                if (imported.startsWith("com.install4j.runtime.")) {
                    markClassReachable(imported.replace('.', '/'));
                }
            }
        }

        markClassReachable(classFile.getSuperClassName());
    }

    private boolean isRemovedClass(String className) {
        return matchesAnyPrefix(className, removeClasses);
    }

    private boolean isKeptClass(String className) {
        return matchesAnyPrefix(className, keepClasses);
    }

    /**
     * Plain string prefix test. For example, "com/foo/" matches both "com/foo/Bar" and
     * "com/foo/sub/Baz".
     */
    private boolean matchesAnyPrefix(String className, List prefix) {
        for (Iterator iterator = prefix.iterator(); iterator.hasNext();) {
            String classPrefix = (String) iterator.next();
            if (className.startsWith(classPrefix)) {
                return true;
            }
        }
        return false;
    }

    private void writeOutputJar() throws IOException {
        Set directories = new HashSet();
        // Directories must be known before copying, because they are passed to the copier as
        // entries to exclude.
        forEachJarEntry(new DirectoryCollector(this, directories));

        JarOutputStream jarOutputStream = null;
        try {
            jarOutputStream = new JarOutputStream(new FileOutputStream(outputFile));
            copyEntries(jarOutputStream, directories);
            // Closing and nulling on success lets a close error propagate. On failure, the finally
            // block closes quietly so the original exception is kept.
            jarOutputStream.close();
            jarOutputStream = null;
        } finally {
            try {
                if (jarOutputStream != null) {
                    jarOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private void copyEntries(JarOutputStream output, Set excludedEntries) throws IOException {
        JarEntryVisitor entryVisitor = new JarEntryCopier(this, excludedEntries, output);
        forEachJarEntry(entryVisitor);
    }

    /**
     * Entries that are not class files, or that failed to parse, have no mapping and are never
     * removed.
     */
    boolean isRemovedEntry(JarEntry jarEntry) {
        String jarName = jarEntry.getName();
        String classFileName = (String) entryClassNames.get(jarName);
        return classFileName != null && removedClasses.contains(classFileName);
    }

    /**
     * Opens a new JarFile for each pass. Visitor exceptions propagate, while close errors are
     * ignored.
     */
    private void forEachJarEntry(JarEntryVisitor visitor) throws IOException {
        JarFile jarFile = new JarFile(inputFile);
        try {
            for (Enumeration entries = jarFile.entries(); entries.hasMoreElements();) {
                JarEntry jarEntry = (JarEntry) entries.nextElement();
                visitor.visit(jarEntry, jarFile);
            }
        } finally {
            try {
                jarFile.close();
            } catch (IOException e) {
            }
        }
    }}
