/*
 * Turns class path configuration entries into concrete archive and directory items of a ClassPath,
 * resolving each stored location to a file path. Archive and directory entries each add one item;
 * a scan directory adds one archive item per plain file in it whose name ends in .jar or .zip,
 * compared in lower case. The project is fetched from the context provider on each use, and
 * resolvePath relies on it for the base directory and the project file location.
 */
package com.torsara.config;

import java.io.File;

import com.app.splash.ContextProvider;
import com.app.splash.Project;
import com.welneria.framework.classpath.ArchiveEntry;
import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.classpath.DirectoryEntry;

public class ClassPathResolver extends ClassPathVisitor{
    /**
     * Its getContext result is cast to Project on every use, so it has to supply a Project.
     */
    private ContextProvider context;

    public ClassPathResolver(ContextProvider context) {
        this.context = context;
    }

    /**
     * Wraps the project in a ContextAdapter, whose getContext returns that same project.
     */
    public ClassPathResolver(Project project) {
        this(new ContextAdapter(project));
    }

    @Override
    protected void visitArchive(ArchiveConfig archive, ClassPath classPath) {
        ArchiveEntry classPathItem = new ArchiveEntry();
        // The unresolved stored location is taken, and resolvePath anchors it when it is relative.
        classPathItem.setPath(resolvePath(archive.getLocation(false)));
        classPath.addEntry(classPathItem);
    }

    @Override
    protected void visitDirectory(DirectoryConfig directory, ClassPath classPath) {
        DirectoryEntry classPathItem = new DirectoryEntry();
        classPathItem.setPath(resolvePath(directory.getLocation(false)));
        classPath.addEntry(classPathItem);
    }

    @Override
    protected void visitScanDirectory(ScanDirectoryConfig scanDirectory, ClassPath classPath) {
        // File.listFiles returns null when the path is not a readable directory, so such a
        // location adds nothing. Example: a folder holding A.JAR, b.zip, c.txt and a subfolder
        // named x.jar adds A.JAR and b.zip only.
        File dir = new File(resolvePath(scanDirectory.getLocation(false)));
        File[] dirEntries = dir.listFiles();
        if (dirEntries != null) {
            for (int i = 0; i < dirEntries.length; i++) {
                File currentDirEntry = dirEntries[i];
                String entryName = currentDirEntry.getName().toLowerCase();
                if (!currentDirEntry.isDirectory() && (entryName.endsWith(".jar") || entryName.endsWith(".zip"))) {
                    ArchiveEntry classPathItem = new ArchiveEntry();
                    // The found file's path is used as it is, without passing through resolvePath
                    // again.
                    classPathItem.setPath(currentDirEntry.getPath());
                    classPath.addEntry(classPathItem);
                }
            }
        }
    }

    // relative locations are resolved against the base directory, then against the project file's directory
    private String resolvePath(String location) {
        File file = new File(location);
        if (!file.isAbsolute()) file = new File(getProject().getApplicationInfo().getBaseDirectory(), location);
        // Example: location lib/a.jar with base directory .. and project file /p/x.melmedor gives
        // /p/../lib/a.jar. An unsaved project can leave the path relative.
        if (!file.isAbsolute() && !getProject().isNew()) {
            File projectFile = new File(getProject().getProjectFilePath());
            file = new File(projectFile.getParentFile(), file.getPath());
        }
        return file.getPath();
    }

    /**
     * Casts on every call, so a provider whose context is not a Project fails here with a
     * ClassCastException.
     */
    private Project getProject() {
        return (Project)context.getContext();
    }
}
