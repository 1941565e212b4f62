/*
 * Callback that JarTrimmer applies to each entry of an open jar, one pass per visitor.
 */
package com.install4j.archive2;

import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

interface JarEntryVisitor {
    void visit(JarEntry jarEntry, JarFile jarFile) throws IOException;
}
