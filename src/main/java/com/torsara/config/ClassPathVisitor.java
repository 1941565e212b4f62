/*
 * Walks a list of class path configuration objects in order and hands each archive, directory or
 * scan directory entry to the matching abstract visit method, which adds to one shared ClassPath.
 * Any other entry type, such as EnvVarConfig, matches no branch and is skipped.
 */
package com.torsara.config;

import java.util.List;

import com.app.splash.ConfigBase;
import com.welneria.framework.classpath.ClassPath;

public abstract class ClassPathVisitor {

    public ClassPath collect(List classPathEntries) {
        // Starts from an empty ClassPath.
        return collect(classPathEntries, new ClassPath());
    }

    /**
     * Appends to the given ClassPath and returns that same object, so several lists can be
     * gathered into one.
     */
    public ClassPath collect(List classPathEntries, ClassPath classPath) {
        for (int i = 0, size = classPathEntries.size(); i < size; i++) {
            // Each element has to be a ConfigBase, or this cast throws.
            ConfigBase configObject = (ConfigBase)classPathEntries.get(i);
            if (configObject instanceof ArchiveConfig) {
                visitArchive((ArchiveConfig)configObject, classPath);
            } else if (configObject instanceof DirectoryConfig) {
                visitDirectory((DirectoryConfig)configObject, classPath);
            } else if (configObject instanceof ScanDirectoryConfig) {
                visitScanDirectory((ScanDirectoryConfig)configObject, classPath);
            }
        }

        return classPath;
    }

    protected abstract void visitArchive(ArchiveConfig archive, ClassPath classPath);
    protected abstract void visitDirectory(DirectoryConfig directory, ClassPath classPath);
    protected abstract void visitScanDirectory(ScanDirectoryConfig scanDirectory, ClassPath classPath);
}
