package com.install4j.archive2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

/**
 * Final pass. It copies every entry except removed classes and directories collected as empty.
 */
class JarEntryCopier implements JarEntryVisitor
{
    final JarTrimmer owner;

    final Set excludedEntries;

    final JarOutputStream output;

    JarEntryCopier(JarTrimmer jarTrimmer, Set set, JarOutputStream jarOutputStream)
    {
        this.owner = jarTrimmer;
        this.excludedEntries = set;
        this.output = jarOutputStream;
    }

    @Override
    public void visit(JarEntry jarEntry, JarFile jarFile) throws IOException
    {
        if (!owner.isRemovedEntry(jarEntry)) {
            if (!excludedEntries.contains(jarEntry.getName())) {
                InputStream input = jarFile.getInputStream(jarEntry);
                // The input entry is reused, so its name and time carry over.
                output.putNextEntry(jarEntry);

                int n;
                // Uses the buffer shared through the owner.
                while ((n = input.read(owner.buffer)) != -1) {
                    output.write(owner.buffer, 0, n);
                }
            }
        }
    }
}
