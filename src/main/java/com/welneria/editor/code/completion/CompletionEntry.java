package com.welneria.editor.code.completion;

import java.io.File;

/**
 * One source of classes for code completion and compiling: a JAR file or class directory, and
 * optionally the matching source archive (null if there is none).
 */
public class CompletionEntry {
    private final File classPathEntry;
    private final File sourceEntry;

    public CompletionEntry(File classPathEntry, File sourceEntry) {
        this.classPathEntry = classPathEntry;
        this.sourceEntry = sourceEntry;
    }

    public File getClassPathEntry() {
        return classPathEntry;
    }

    public File getSourceEntry() {
        return sourceEntry;
    }

    @Override
    public String toString() {
        return classPathEntry.getPath();
    }
}
