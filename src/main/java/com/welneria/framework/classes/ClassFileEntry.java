package com.welneria.framework.classes;

import com.welneria.framework.classpath.ClassEntry;
import com.welneria.framework.classpath.ClassPathEntry;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A single class file of a class path, wherever it lies; the class name is read from the file.
 * A file that is no class file contributes nothing.
 */
public class ClassFileEntry extends ClassPathEntry {

    @Override
    protected void collectClasses(List<ClassEntry> classes) throws IOException {
        File file = new File(getPath());
        if (file.isFile()) {
            ClassEntry entry = ClassEntry.fromClassFile(file);
            if (entry != null) {
                classes.add(entry);
            }
        }
    }
}
