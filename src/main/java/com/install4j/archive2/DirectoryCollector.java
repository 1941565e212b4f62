/*
 * Collects directory entries of the jar that end up with no kept file directly inside them, so
 * that JarTrimmer can leave them out of the output. Entries JarTrimmer removes are ignored. A
 * directory entry listed after its files stays in the set.
 */
package com.install4j.archive2;

import java.io.IOException;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

class DirectoryCollector implements JarEntryVisitor
{
    final JarTrimmer owner;
    final Set directories;

    DirectoryCollector(JarTrimmer jarTrimmer, Set set)
    {
        this.owner = jarTrimmer;
        this.directories = set;
    }

    @Override
    public void visit(JarEntry jarEntry, JarFile jarFile) throws IOException
    {
        if (!owner.isRemovedEntry(jarEntry)) {
            String name = jarEntry.getName();
            if (jarEntry.isDirectory()) {
                directories.add(name);
            } else {
                int pos = name.lastIndexOf('/');
                if (pos > -1) {
                    // For "a/b/C.class" the slash is at index 3, giving "a/b/", the same form as a
                    // directory entry name with its trailing slash. Only the direct parent is
                    // removed.
                    String dirName = name.substring(0, pos + 1);
                    directories.remove(dirName);
                }
            }
        }
    }
}
