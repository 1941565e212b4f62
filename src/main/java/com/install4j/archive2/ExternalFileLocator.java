/*
 * Resolves configured classpath entries against the built distribution directory and its ".i4j_"
 * subdirectories and adds what it finds to a ClassPath. Archives are looked up in the file
 * writer's target-to-file map, keyed by a path relative to the dist dir, while directories are
 * checked on disk. Each search directory is tried in turn, so one config entry can add several
 * classpath entries.
 */
package com.install4j.archive2;

import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.classpath.ArchiveEntry;
import com.welneria.framework.classpath.DirectoryEntry;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.ClassPathVisitor;
import com.torsara.config.DirectoryConfig;
import com.torsara.config.FileEntry;
import com.torsara.config.ScanDirectoryConfig;
import com.install4j.media.MediaFileBuilder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExternalFileLocator extends ClassPathVisitor {
    private MediaFileBuilder2 project;
    /**
     * Holds the dist dir first, then each immediate subdirectory named ".i4j_…". If listFiles
     * returns null, only the dist dir is searched.
     */
    private List searchDirs = new ArrayList();

    public ExternalFileLocator(MediaFileBuilder2 project) {
        this.project = project;
        searchDirs.add(project.getDistDir());
        File[] files = project.getDistDir().listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory() && file.getName().startsWith(".i4j_")) {
                    searchDirs.add(file);
                }
            }
        }
    }

    @Override
    protected void visitArchive(ArchiveConfig archive, ClassPath classPathContainer) {
        for (Iterator it = searchDirs.iterator(); it.hasNext();) {
            File searchDir = (File) it.next();
            // The map key must be relative to the dist dir. resolveRelativePath adds the ".i4j_"
            // directory name when searching inside one.
            File archiveFile = (File) project.getFileWriter().getTargetToFile().get(resolveRelativePath(archive, searchDir));
            if (archiveFile != null) {
                ArchiveEntry archiveEntry = new ArchiveEntry();
                archiveEntry.setPath(archiveFile.getAbsolutePath());
                classPathContainer.addEntry(archiveEntry);
            }
        }
    }

    @Override
    protected void visitDirectory(DirectoryConfig dir, ClassPath classPathContainer) {
        for (Iterator it = searchDirs.iterator(); it.hasNext();) {
            File searchDir = (File) it.next();
            // The path is resolved under searchDir itself, so no ".i4j_" prefix is needed here.
            File srcDir = new File(searchDir, dir.resolveWildcard(searchDir));
            if (srcDir.isDirectory()) {
                DirectoryEntry classPathDir = new DirectoryEntry();
                classPathDir.setPath(srcDir.getAbsolutePath());
                classPathContainer.addEntry(classPathDir);
            }
        }
    }

    @Override
    protected void visitScanDirectory(ScanDirectoryConfig scanDir, ClassPath classPathContainer) {
        for (Iterator it = searchDirs.iterator(); it.hasNext();) {
            File searchDir = (File) it.next();
            // This path already carries the ".i4j_" prefix when present, so resolving it against
            // the dist dir reaches the same folder as searchDir.
            String relDirPath = resolveRelativePath(scanDir, searchDir);
            File distDir = new File(project.getDistDir(), relDirPath);
            File[] files = distDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    String nameLower = file.getName().toLowerCase();
                    // Only plain files ending in .jar or .zip, in any letter case, are considered.
                    // Subdirectories are not descended into.
                    if (!file.isDirectory()) {
                        if (nameLower.endsWith(".jar") || nameLower.endsWith(".zip")) {
                            // "." stands for the search directory itself. For example, relDirPath
                            // ".i4j_x" and lib.jar give ".i4j_x" + separator + "lib.jar".
                            String relativePath = relDirPath.equals(".") ? file.getName() : relDirPath + File.separator + file.getName();

                            File archiveFile = (File) project.getFileWriter().getTargetToFile().get(relativePath);
                            if (archiveFile != null) {
                                ArchiveEntry archiveEntry = new ArchiveEntry();
                                archiveEntry.setPath(archiveFile.getAbsolutePath());
                                classPathContainer.addEntry(archiveEntry);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Produces a dist-dir-relative key. Inside a ".i4j_" search dir the directory name is
     * prefixed, so "lib" under ".i4j_x" becomes ".i4j_x" + separator + "lib", and "." collapses to
     * ".i4j_x" alone.
     */
    private static String resolveRelativePath(FileEntry configEntry, File searchDir) {
        String relativePath = configEntry.resolveWildcard(searchDir);
        if (searchDir.getName().startsWith(".i4j_")) {
            relativePath = relativePath.equals(".") ? searchDir.getName() : searchDir.getName() + File.separator + relativePath;
        }
        return relativePath;
    }

}
