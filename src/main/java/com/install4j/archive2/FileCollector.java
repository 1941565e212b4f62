/*
 * Collects all files of a project and of its mergeable dependent projects into a temporary
 * directory and records, per relative target path, which entry or mode applies and which source
 * file it came from. collectFiles drives the run: it cleans the directory, sizes every file set,
 * copies merged projects' sets before the main project's, removes excluded paths and raises
 * launcher permissions. Sizing also walks mount points, creating their directories and seeding
 * pathToEntry, so it must precede copying. Roots of other projects are mapped onto the main
 * project's file sets through mergeExternalFileSet, which creates RootReference objects on demand.
 * The maps exposed by the getters are populated only by collectFiles.
 */
package com.install4j.archive2;

import com.welneria.framework.io.CopyListener;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;
import com.install4j.config.DistributionFiles;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.DirEntryMode;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.FileItem;
import com.install4j.config.files.InstallEntry;
import com.install4j.config.files.MountPoint;
import com.install4j.config.files.Root;
import com.install4j.config.files.RootReference;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.media.CompileProgressListener;
import com.install4j.media.MediaFileBuilder2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.JDOMException;

@SuppressWarnings({"HardCodedStringLiteral"})
public class FileCollector {
    // Build context supplying the listener, distribution directory and start time.
    private MediaFileBuilder2 context;
    private ProjectConfig2 project;
    private InstallerMediaConfig mediaSet;
    // True for content media sets; only those may hold external roots with a location.
    private boolean isArchiveMedia;
    // Relative target path to either a mode string (mount points, subdirectories, copied
    // directories) or the InstallEntry that supplied a file.
    private Map pathToEntry;
    // Canonical source file to the FileMapping of where it was placed; a source copied twice keeps
    // only its last mapping.
    private HashMap sourceFileMap;
    // Canonical target jar or zip files whose source has a sibling ".nopack" file.
    private Set noPackFiles;
    // Relative target path to the source file it was copied from.
    private Map targetToFile;
    
    // Messages already reported by warnOnce, so each distinct text is shown once per collector.
    private Set warnedMessages = new HashSet();
    // RootReferences created by mergeExternalFileSet for roots of other projects without a
    // matching root in the main project.
    private List mergedFileSets = new ArrayList();
    // Next numeric suffix for merged root ids, giving ".m1000", ".m1001" and so on.
    private int nextMergeId = 1000;

    public static final String MERGE_ID_PREFIX = ".m";

    public FileCollector(MediaFileBuilder2 context, ProjectConfig2 project, InstallerMediaConfig mediaSet) {
        this.context = context;
        this.project = project;
        this.mediaSet = mediaSet;
        // Any other media type rejects entries under external roots that have a location.
        isArchiveMedia = mediaSet instanceof ContentMediaConfig;
    }

    public Map getTargetToFile() {
        return targetToFile;
    }

    public Map getPathToEntry() {
        return pathToEntry;
    }

    public HashMap getSourceFileMap() {
        return sourceFileMap;
    }

    public Set getNoPackFiles() {
        return noPackFiles;
    }

    public List getMergedFileSets() {
        return mergedFileSets;
    }

    public void collectFiles(File tmpDir, ProgressRange progressListener) throws IOException, InterruptedException, BuildException2, JDOMException {
        // Every result container is replaced, so a second run starts from empty maps;
        // warnedMessages and mergedFileSets are kept.
        sourceFileMap = new HashMap();
        noPackFiles = new HashSet();
        pathToEntry = new HashMap();
        targetToFile = new HashMap();

        ProgressListener listener = context.getListener();
        listener.onMessage("Collecting files:", false);
        listener.onFinish("  ");
        try {
            listener.onMessage("Coping selected files to " + Messages2.decorateBold(tmpDir.getPath()), true);
            List sections = project.getApplicationsSection().getMergedProjects().getMergeableFiles();
            // The directory is cleaned before sizing, because sizing creates the mount point
            // directories inside it.
            IoUtil.cleanDirectory(tmpDir);
            long length = sizeOfFileSet(tmpDir, project.getFileSection());
            for (Iterator iterator = sections.iterator(); iterator.hasNext();) {
                ProjectConfig2 dependentSection = (ProjectConfig2) iterator.next();
                length += sizeOfFileSet(tmpDir, dependentSection.getFileSection());
            }
            // The progress listener is scaled to the summed byte count of all file sets, and it is
            // also used as the copy callback.
            CompileProgressListener compileProgressListener = context.newProgressListener(length, progressListener);
            for (Iterator iterator = sections.iterator(); iterator.hasNext();) {
                ProjectConfig2 additionalFilesEntry = (ProjectConfig2) iterator.next();
                copyFileSets(tmpDir, listener, additionalFilesEntry.getFileSection(), compileProgressListener);
            }
            // The main project is copied after all merged projects, so its entries meet theirs in
            // recordEntries' precedence rules.
            copyFileSets(tmpDir, listener, project.getFileSection(), compileProgressListener);
            // Runs after copying so that excluded files and whole excluded file sets are removed
            // from what was copied.
            deleteStaleFiles(tmpDir, mediaSet, project);
            // Must run last, as it depends on pathToEntry being complete.
            applyExecutablePermissions();
        } finally {
            listener.onDone();
        }
    }

    // Sums the sizes of all entries of one file set, after registering its mount points.
    private long sizeOfFileSet(File tmpDir, DistributionFiles files) throws IOException, InterruptedException, BuildException2 {
        collectMountPoints(files, tmpDir);
        long result = 0;
        for (Iterator iterator = files.getEntries().iterator(); iterator.hasNext();) {
            InstallEntry entry = (InstallEntry) iterator.next();
            result += sizeOfEntry(entry);
        }
        return result;
    }

    private void copyFileSets(File tmpDir, ProgressListener listener, DistributionFiles files, CompileProgressListener compileProgressListener)
            throws IOException, InterruptedException, BuildException2 {
        for (Iterator iterator = files.getEntries().iterator(); iterator.hasNext();) {
            InstallEntry entry = (InstallEntry) iterator.next();
            listener.onFinish("  ");
            try {
                // Files are logged in sorted path order before their entries are recorded; the
                // nested onFinish/onDone pairs bracket the entry and its file list.
                Map copiedFiles = copyEntry(entry, tmpDir, compileProgressListener, listener);
                List sortedFiles = new ArrayList(copiedFiles.values());
                Collections.sort(sortedFiles);
                listener.onFinish("  ");
                try {
                    for (Iterator iterator1 = sortedFiles.iterator(); iterator1.hasNext();) {
                        File copiedFile = (File) iterator1.next();
                        listener.onMessage(copiedFile.getAbsolutePath(), true);
                    }
                    recordEntries(copiedFiles, entry, tmpDir);
                } finally {
                    listener.onDone();
                }
            } finally {
                listener.onDone();
            }
        }
    }

    // Removes every exclude-list item of the media set from tmpDir. An item resolving to
    // ".i4j_fileset_abc" names a file set: each main project root and each merged root whose file
    // set is "abc" has its ".i4j_external_<id>" directory deleted. Any other item is deleted as a
    // file or whole directory if it exists.
    public void deleteStaleFiles(File tmpDir, InstallerMediaConfig targetMediaSet, ProjectConfig2 targetProject) throws IOException {
        for (Iterator iterator = targetMediaSet.getExcludeList().getEntries().iterator(); iterator.hasNext();) {
            FileItem runtimeItem = (FileItem) iterator.next();
            String runtimeItemAbsolutePath = runtimeItem.resolveWildcard(tmpDir);
            if (runtimeItemAbsolutePath.startsWith(".i4j_fileset_")) {
                String fileSetName = runtimeItemAbsolutePath.substring(".i4j_fileset_".length());
                for (Iterator iterator1 = targetProject.getFileSection().getRoots().iterator(); iterator1.hasNext();) {
                    Root root = (Root) iterator1.next();
                    if (fileSetName.equals(root.getFileSet())) {
                        File externalRootName = new File(tmpDir, ".i4j_external_" + root.getId()).getCanonicalFile();
                        if (externalRootName.exists() && externalRootName.isDirectory()) {
                            IoUtil.deleteDirectory(externalRootName);
                        }
                    }
                }
                for (Iterator iterator1 = mergedFileSets.iterator(); iterator1.hasNext();) {
                    Root root = (Root) iterator1.next();
                    if (fileSetName.equals(root.getFileSet())) {
                        File externalRootName = new File(tmpDir, ".i4j_external_" + root.getId()).getCanonicalFile();
                        if (externalRootName.exists() && externalRootName.isDirectory()) {
                            IoUtil.deleteDirectory(externalRootName);
                        }
                    }
                }
            } else {
                File staleFile = new File(tmpDir, runtimeItemAbsolutePath).getCanonicalFile();
                if (staleFile.exists()) {
                    if (staleFile.isDirectory()) {
                        IoUtil.deleteDirectory(staleFile);
                    } else {
                        staleFile.delete();
                    }
                }
            }
        }
    }

    // Sizes only; copyTree gets no target directory and its return value is taken as the byte
    // count. An interruption stops the build.
    private long sizeOfEntry(InstallEntry entry) throws IOException, InterruptedException {
        File entryParentFile = FileUtils.resolveFile(entry.getFile(true), entry.getContext());
        long result = 0;
        if (entry instanceof DirEntry) {
            DirEntry dirEntry = (DirEntry) entry;
            Set suffixes = dirEntry.collectSuffixes(true, true);
            Set excluded = collectExcludedFiles(entryParentFile, dirEntry, context);
            result = IoUtil.copyTree(entryParentFile, null, true, suffixes, excluded, null, null, false, 0);
        } else if (entry instanceof FileEntry) {
            result = entryParentFile.length();
        }
        return result;
    }

    // Builds canonical files for the directory entry's exclude items, with wildcards resolved
    // against the distribution directory and paths resolved under the entry's source directory.
    private static Set collectExcludedFiles(File entryParentFile, DirEntry dirEntry, MediaFileBuilder2 context) throws IOException {
        Set excludeList = new HashSet();
        List excludeListItems = dirEntry.getExcludeList().getEntries();
        for (Iterator iterator = excludeListItems.iterator(); iterator.hasNext();) {
            FileItem excludeListItem = (FileItem) iterator.next();
            String excludedFilePath = excludeListItem.resolveWildcard(context.getDistDir());
            File canonicalFile = new File(entryParentFile, excludedFilePath).getCanonicalFile();
            excludeList.add(canonicalFile);
        }
        return excludeList;
    }

    // Copies one entry under its mount path and returns target file to source file. An empty map
    // results when the mount path cannot be resolved, the mount location has an empty variable, an
    // external root is used on non-archive media, the mount point's file set is excluded, the path
    // resolves to blank, or the source is missing.
    private Map copyEntry(InstallEntry entry, File tmpDir, CopyListener fileFilter, ProgressListener listener)
            throws IOException, InterruptedException, BuildException2 {
        ProjectConfig2 project = (ProjectConfig2) entry.getContext();
        MountPoint mountPoint = project.getFileSection().findMountPoint(entry.getMountPoint());

        String mountPath = resolveMountPath(mountPoint);
        if (mountPath == null || hasEmptyMountVariable(mountPoint) || (!isArchiveMedia && isExternalRoot(mountPath)) || isInFileSet(mountPoint, project)) {
            return Collections.EMPTY_MAP;
        }
        File targetDir = new File(tmpDir, mountPath);
        targetDir.mkdirs();
        String entryFileString = entry.getFile(true);
        if (entryFileString.trim().length() == 0) {
            context.getListener().onMessage("The path \"" + entry.getFile(false) + "\" resolves to an empty string and will be omitted.", true);
            return Collections.EMPTY_MAP;
        }
        File entryFile = FileUtils.resolveFile(entryFileString, project);
        File entryTargetDir = targetDir;

        boolean pathExcluded = isExcludedPath(entryFile.getName(), mountPath);
        listener.onMessage("Copying " + entryFile.getPath() + "(existing: " + entryFile.exists() + ", excluded: " + pathExcluded + ") to " + mountPath, true);
        if (!entryFile.exists()) {
            // A missing source that is excluded anyway is skipped silently; otherwise the
            // project's missing-files strategy decides, with IGNORE and WARN differing only in the
            // flag passed to onMessage, and ERROR failing the build.
            if (!pathExcluded) {
                String message = "The path \"" + entryFileString + "\" does not exist.";
                switch (this.project.getFileSection().getMissingFilesStrategy()) {
                    case IGNORE:
                        context.getListener().onMessage(Messages2.decorateHeading("[WARNING] " + message), true);
                        break;
                    case WARN:
                        context.getListener().onMessage(Messages2.decorateHeading("[WARNING] " + message), false);
                        break;
                    case ERROR:
                        throw new BuildException2(message);
                    default:
                        break;
                }
            }
            return Collections.EMPTY_MAP;
        }
        boolean keepFileDates = this.project.getFileSection().getKeepModificationTimes();
        // When modification times are kept, 0 is passed as start time; otherwise the build start
        // time is passed to the copy.
        long startTime = keepFileDates ? 0 : context.getStartTime();
        Map result = new HashMap();
        if (entry instanceof DirEntry) {
            DirEntry dirEntry = (DirEntry) entry;
            Set extensions = dirEntry.collectSuffixes(true, true);
            Set excluded = collectExcludedFiles(entryFile, dirEntry, context);
            if (dirEntry.getEntryMode() == DirEntryMode.SUBDIR) {
                String dir = dirEntry.getSubDirectory(true);
                entryTargetDir = new File(entryTargetDir, dir);
                entryTargetDir.mkdirs();
                String entryName;
                // The subdirectory is recorded with its mode, e.g. mount "lib" and subdir "ext"
                // give "lib/ext" (with the platform separator), while an empty mount gives just
                // "ext".
                if (mountPath.length() == 0) {
                    entryName = dir;
                } else {
                    entryName = mountPath + File.separator + dir;
                }
                pathToEntry.put(entryName, dirEntry.getDirMode());
            }
            IoUtil.copyTree(entryFile, entryTargetDir, true, extensions, excluded, fileFilter, result, keepFileDates, startTime);
        } else if (entry instanceof FileEntry) {
            if (entryFile.isDirectory()) {
                throw new IOException(entryFile.getPath() + " is a directory and not a file.");
            }
            // The target name comes from the unresolved entry string's last segment, not from the
            // resolved file.
            File targetFile = new File(entryTargetDir, new File(entryFileString).getName());
            IoUtil.copySingleFile(entryFile, targetFile, fileFilter, keepFileDates, startTime);
            result = Collections.singletonMap(targetFile, entryFile);
        }
        return result;
    }

    // True when the mount point's file set appears verbatim in the media set's exclude list; a
    // blank root name stands for the default set, i.e. ".i4j_fileset_" with nothing appended.
    private boolean isInFileSet(MountPoint mountPoint, ProjectConfig2 project) throws IOException, BuildException2 {
        String rootName = mountPoint.getRoot();
        String internalRootName;
        if (rootName.trim().length() == 0) {
            internalRootName = ".i4j_fileset_";
        } else {
            internalRootName = ".i4j_fileset_" + project.getFileSection().findRoot(rootName).getFileSet();
        }
        for (Iterator runtimeItemIterator = mediaSet.getExcludeList().getEntries().iterator(); runtimeItemIterator.hasNext();) {
            FileItem runtimeItem = (FileItem) runtimeItemIterator.next();
            if (internalRootName.equals(runtimeItem.getLocation(false))) {
                return true;
            }
        }
        return false;
    }

    private boolean isExcludedPath(String fileName, String path) {
        File entryFile = new File(path, fileName);
        String entryPathString = entryFile.getPath();
        return startsWithExcluded(entryPathString);
    }

    // A plain string prefix test against each unresolved exclude location, so "lib" also matches
    // "library/a.jar".
    private boolean startsWithExcluded(String entryName) {
        for (Iterator runtimeItemIterator = mediaSet.getExcludeList().getEntries().iterator(); runtimeItemIterator.hasNext();) {
            FileItem runtimeItem = (FileItem) runtimeItemIterator.next();
            if (entryName.startsWith(runtimeItem.getLocation(false))) {
                return true;
            }
        }
        return false;
    }

    // Detects a variable in the location that resolves to nothing: the location is wrapped in
    // slashes, so if e.g. its first segment resolves to empty, "/X/lib/" becomes "//lib/" and the
    // double slash reveals it. A blank location is never reported.
    private boolean hasEmptyMountVariable(MountPoint mountPoint) {
        String unreplacedLocation = mountPoint.getLocation(false);
        if (unreplacedLocation.trim().length() > 0) {
            String targetString = "/" + unreplacedLocation.replace(File.separatorChar, '/') + "/";
            String replacedLocation = mountPoint.getContext().getEnvironment().resolve(targetString);
            if (replacedLocation.indexOf("//") > -1) {
                return true;
            }
        }
        return false;
    }

    // Creates each usable mount directory in dir and records its mode. Mount points with empty
    // variables, unresolvable roots or, on non-archive media, external roots are skipped; the
    // external-root warning is omitted when that path or its file set is excluded anyway.
    private void collectMountPoints(DistributionFiles files, File dir) throws IOException, BuildException2 {
        for (Iterator iterator = files.getMountPoints().iterator(); iterator.hasNext();) {
            MountPoint mountPoint = (MountPoint) iterator.next();
            if (hasEmptyMountVariable(mountPoint)) {
                context.getListener().onMessage("mount point '" + mountPoint.getLocation(false) + "' has an empty variable replacement. All contained entries will be omitted.", true);
                continue;
            }
            String mountPath = resolveMountPath(mountPoint);
            if (mountPath == null) {
                continue;
            }

            if (!isArchiveMedia && isExternalRoot(mountPath)) {
                if (!startsWithExcluded(mountPath) && !isInFileSet(mountPoint, (ProjectConfig2) files.getContext())) {
                    context.getListener().onMessage(Messages2.decorateHeading("[WARNING] External roots cannot be included in an archive media set. Skipping these entries."), false);
                }
                continue;
            }

            File mountFile = new File(dir, mountPath);
            mountFile.mkdirs();
            // The bare root directory such as ".i4j_external_7" gets no mode entry; only paths
            // below it do.
            if (!isExternalRootPath(mountPath)) {
                pathToEntry.put(mountPath, mountPoint.getMode());
            }
        }
    }

    // A mount point without a root keeps its resolved location; one with a root is placed under
    // ".i4j_external_<root id>/", using the merged root for other projects. Null means the root's
    // file set has no counterpart in the main project.
    private String resolveMountPath(MountPoint mountPoint) throws IOException, BuildException2 {
        Root root = ((ProjectConfig2) mountPoint.getContext()).getFileSection().findRoot(mountPoint.getRoot());
        if (root == null) {
            return mountPoint.getLocation(true);
        }
        root = mergeExternalFileSet(root);
        if (root == null) {
            return null;
        }
        return ".i4j_external_" + root.getId() + File.separatorChar + mountPoint.getLocation(true);
    }

    // Roots of the main project are returned as they are. For another project's root, the file set
    // id is resolved in the main project, then the first match wins: a main project root with the
    // same location and set, an earlier merged root with the same set and location, or a new
    // RootReference registered in mergedFileSets.
    public Root mergeExternalFileSet(Root root) {
        DistributionFiles files = ((ProjectConfig2) root.getContext()).getFileSection();
        if (files != project.getFileSection()) {
            String targetId = files.resolveFileSetId(root.getFileSet(), project);
            if (targetId == null) {
                // Returning null makes callers drop every mount point of this root.
                warnOnce("No file set with name '" + files.findFileSet(root.getFileSet()).getName(false) + "' defined in main project. No files from this set will be merged from project " + files.getContext().getName());
                return null;
            }

            Root existingRoot = project.getFileSection().findRootByLocation(root.getLocation(false), targetId);
            if (existingRoot != null) {
                return existingRoot;
            }
            for (Iterator iterator = mergedFileSets.iterator(); iterator.hasNext();) {
                Root mergedFileSet = (Root) iterator.next();
                if (mergedFileSet.getFileSet().equals(targetId) && mergedFileSet.getLocation(false).equals(root.getLocation(false))) {
                    return mergedFileSet;
                }
            }
            RootReference rootReference = new RootReference(project, MERGE_ID_PREFIX + nextMergeId++, (ProjectConfig2) root.getContext());
            rootReference.setFileSet(targetId);
            rootReference.setLocation(root.getLocation(false));
            mergedFileSets.add(rootReference);
            return rootReference;
        }
        return root;
    }

    private void warnOnce(String message) {
        if (warnedMessages.add(message)) {
            context.getListener().onMessage(Messages2.decorateHeading("[WARNING] " + message), false);
        }
    }

    // Registers copied files under their paths relative to tmpDir. Directories only receive the
    // entry's effective dir mode, and only when no value is stored yet. For files, a file entry
    // replaces a directory entry, a directory entry never replaces a file entry, and any other
    // repeat fails the build.
    private void recordEntries(Map entries, InstallEntry entry, File tmpDir) throws IOException, BuildException2 {
        for (Iterator iterator = entries.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entryEntry = (Map.Entry) iterator.next();
            File targetFile = (File) entryEntry.getKey();
            File sourceFile = (File) entryEntry.getValue();
            String targetPathString = InstallerPaths.getRelativePath(targetFile, tmpDir);
            if (targetFile.isDirectory()) {
                if (!pathToEntry.containsKey(targetPathString)) {
                    if (entry instanceof DirEntry) {
                        DirEntry entryDir = (DirEntry) entry;
                        pathToEntry.put(targetPathString, entryDir.getEffectiveDirMode());
                        continue;
                    }
                }
                continue;
            }

            InstallEntry entryFromTarget = (InstallEntry) pathToEntry.get(targetPathString);
            if (entryFromTarget != null) {
                if (entryFromTarget instanceof DirEntry && entry instanceof FileEntry) {
                    pathToEntry.put(targetPathString, entry);
                } else if (entryFromTarget instanceof FileEntry && entry instanceof DirEntry) {
                    // an explicit file entry takes precedence over a directory entry
                } else {
                    throw new BuildException2("Invalid multiple inclusion of " + targetPathString + " from " + entryFromTarget.getFile(true) + " and " + entry.getFile(true));
                }
            } else {
                pathToEntry.put(targetPathString, entry);
            }
            targetToFile.put(targetPathString, sourceFile);

            File canonicalSourceFile = sourceFile.getCanonicalFile();
            sourceFileMap.put(canonicalSourceFile, new FileMapping(targetPathString, targetFile));
            // A target like "a.jar" is marked when the canonical source directory holds a regular
            // file "a.jar.nopack".
            if ((targetFile.getName().endsWith(".jar") || targetFile.getName().endsWith(".zip")) &&
                    new File(canonicalSourceFile.getParent(), canonicalSourceFile.getName() + ".nopack").isFile()) {
                noPackFiles.add(targetFile.getCanonicalFile());
            }
        }
    }

    // For each external launcher, when its path is covered by a directory entry whose effective
    // mode does not start with "7", that path is overridden by a file entry created with "755",
    // giving the owner full permissions.
    private void applyExecutablePermissions() throws IOException, BuildException2 {
        for (Iterator iterator = project.getLauncherSection().getLaunchers().iterator(); iterator.hasNext();) {
            LauncherConfig launcher = (LauncherConfig) iterator.next();
            if (launcher.isExternal()) {
                String path = InstallerPaths.getEntryPath(launcher, context).replace('/', File.separatorChar);
                Object lookup = pathToEntry.get(path);
                if (lookup instanceof DirEntry) {
                    if (!((DirEntry) lookup).getEffectiveDirMode().startsWith("7")) {
                        pathToEntry.put(path, new FileEntry(((DirEntry) lookup).getContext(), "755"));
                    }
                }
            }
        }
    }

    // For paths below ".i4j_external_<id>", looks the id up among main project roots and then
    // merged roots; true when that root has a non-empty location. Other paths are never external
    // roots.
    private boolean isExternalRoot(String targetPathString) throws IOException, BuildException2 {
        if (targetPathString.startsWith(".i4j_external_")) {
            targetPathString = targetPathString.replace('\\', '/');
            // Without a separator the whole remainder is the id, e.g. ".i4j_external_7" yields
            // "7".
            int searchIndex = targetPathString.indexOf('/');
            if (searchIndex == -1) {
                searchIndex = targetPathString.length();
            }
            String rootId = targetPathString.substring(".i4j_external_".length(), searchIndex);

            Root root = project.getFileSection().findRoot(rootId);
            if (root == null) {
                root = findMergedFileSet(rootId);
            }
            return !root.getLocation(false).equals("");
        }
        return false;
    }

    // True only for the root directory itself, e.g. ".i4j_external_7" or ".i4j_external_7/", but
    // false for ".i4j_external_7/lib".
    public static boolean isExternalRootPath(String mountPath) {
        int ix = mountPath.replace('\\', '/').indexOf('/');
        return mountPath.startsWith(".i4j_external_") && (ix == -1 || ix == mountPath.length() - 1);
    }

    // Turns an internal external-root path into a readable one, e.g. ".i4j_external_7/lib/a.jar"
    // with file set "Common" and location "opt" gives "[Common]/opt/lib/a.jar", plus " [merged
    // from <project>]" for merged roots. Other paths are returned with forward slashes only.
    public String describeExternalPath(String path) {
        path = path.replace('\\', '/');
        if (path.startsWith(".i4j_external_")) {
            int ix = path.indexOf('/');
            if (ix != -1) {
                String rootId = path.substring(".i4j_external_".length(), ix);
                String rootPath = path.substring(ix + 1);
                Root root = project.getFileSection().findRoot(rootId);
                if (root == null) {
                    root = findMergedFileSet(rootId);
                }
                String rootLocation = root.getLocation(true).replace('\\', '/');
                String rootFileSet = root.getFileSet();
                StringBuilder buffer = new StringBuilder();
                if (rootFileSet.length() > 0) {
                    buffer.append('[');
                    buffer.append(((ProjectConfig2) root.getContext()).getFileSection().findFileSet(rootFileSet).getName(false));
                    buffer.append(']');
                    if (rootLocation.length() > 0) {
                        buffer.append("/");
                    }
                }
                buffer.append(rootLocation);
                if (!rootLocation.endsWith("/")) {
                    buffer.append('/');
                }
                buffer.append(rootPath);
                if (root instanceof RootReference) {
                    buffer.append(" [merged from ");
                    buffer.append(((RootReference) root).getProject().getName());
                    buffer.append("]");
                }

                return buffer.toString();
            }
        }

        return path;
    }

    // Linear search by id over merged roots; null when none matches.
    public Root findMergedFileSet(String id) {
        for (Iterator iterator = mergedFileSets.iterator(); iterator.hasNext();) {
            Root root = (Root) iterator.next();
            if (root.getId().equals(id)) {
                return root;
            }
        }
        return null;
    }
}
