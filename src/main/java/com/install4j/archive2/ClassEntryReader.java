/*
 * Parses each jar entry whose name ends in .class, in any letter case, with jclasslib and records
 * two things in the owning JarTrimmer: the parsed class under its internal name, and the entry
 * name mapped to that class name. JarTrimmer later uses both maps to follow references and to
 * decide which entries to drop.
 */
package com.install4j.archive2;

import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.gjt.jclasslib.io.ClassFileReader;
import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;

class ClassEntryReader implements JarEntryVisitor
{
    final JarTrimmer owner;

    ClassEntryReader(JarTrimmer jarTrimmer)
    {
        this.owner = jarTrimmer;
    }

    @Override
    public void visit(JarEntry jarEntry, JarFile jarFile) throws IOException
    {
        try {
        	if (jarEntry.getName().toLowerCase().endsWith(".class")) {
        		ClassFile classFile = ClassFileReader.readFromInputStream(jarFile.getInputStream(jarEntry));
        		String className = classFile.getThisClassName();
        		owner.classFilesByName.put(className, classFile);
                owner.entryClassNames.put(jarEntry.getName(), className);
            }
        } catch (InvalidByteCodeException e) {
            e.printStackTrace();
        }
    }
}
