/*
 * Builds an installer media file from a project's compiled launchers and distribution tree.
 * getOutputFile runs the steps in order: it compiles the launchers, prepares a temporary installer
 * directory (with an uninstaller launcher and custom jars), maps files to component sets,
 * optionally copies a bundled JRE and packs user.jar. It then writes one zip content file per
 * component combination, optionally LZMA-compressed, and records per-file statistics in
 * stats.properties. Finally it hands the directory to the subclass's compressContent, creates a
 * debug installer and removes temporary files. Content files built for external download are
 * collected in generatedFiles and returned by getEntries.
 */
package com.install4j.media;

import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.app.splash.JavaConfig;
import com.app.splash.Project;
import com.torsara.config.DirectoryLocation;
import com.melmedor.ProgressListener;
import com.melmedor.compiler.BuildException2;
import com.welneria.framework.io.CountingInputStream;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.ProgressRange;
import com.install4j.Install4JApplication;
import com.install4j.archive.ArchiveEntry;
import com.install4j.archive.ArchiveSink;
import com.install4j.archive.zip.ZipArchiveWriter;
import com.install4j.archive2.ComponentResolver;
import com.install4j.archive2.CustomJarBuilder;
import com.install4j.archive2.DebugInstaller;
import com.install4j.archive2.FileListResolver;
import com.install4j.archive2.FileTreeWalker;
import com.install4j.archive2.InstallerPaths;
import com.install4j.archive2.LzmaCompressor;
import com.install4j.archive3.WindowsLauncher;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.components.Component2;
import com.install4j.config.fragment.CustomFragment;
import com.install4j.config.fragment.FragmentMode;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.fragment.VmOptionsMode;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.media.ContentFilesType;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.InstallerApplication;
import com.install4j.runtime.beans.applications.UninstallerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public abstract class AbstractMediaBuilder extends LauncherCompiler {
    protected static final String installerClassName = "com.install4j.runtime.installer.Installer";
    protected static final String uninstallerClassName = "com.install4j.runtime.installer.Uninstaller";



    /**
     * Bare file names; when the uninstaller has no custom icon, createUninstallerLauncher resolves
     * them against the application's resource directory.
     */
    private static final String[] uninstallerIconFiles = new String[]{
            "uninstall_16.png",
            "uninstall_32.png",
            "uninstall_48.png"
    };

    protected static final String templateFileName = "winins_template.melmedor";

    /**
     * Set at the start of getOutputFile; createUninstallerLauncher reads the menu entry text from
     * it, so it must be assigned before the uninstaller launcher is built.
     */
    private ResourceBundle resourceBundle;
    /**
     * Created in getOutputFile after the installer directory is prepared; writeContentFiles and
     * addDirectoryEntries use it to find which component ids own each file.
     */
    private ComponentResolver contentBuilder;
    /**
     * Filled by writeContentFiles with one entry per external content file, then passed to the
     * debug installer and returned by getEntries.
     */
    private List generatedFiles = new ArrayList();

    protected AbstractMediaBuilder(ContentMediaConfig mediaConfig, MediaFileBuilder2 mediaFileBuilder) {
        super(mediaConfig, mediaFileBuilder);
    }

    /**
     * Reads the whole gzip-compressed tar, flagging any entry ending in ".jar.pack". It stores the
     * decompressed byte count through setBuildStatus (cast to int) and the flag through setDirty.
     * A missing file is rethrown unchanged; any other read error is wrapped in an IOException
     * naming the bundle as damaged.
     */
    protected static void inspectJreBundle(File jreBundle, ExecutableConfig executableConfig) throws IOException {
        boolean pack200FilesFound = false;
        try (FileInputStream fin = new FileInputStream(jreBundle)) {
            CountingInputStream instr = new CountingInputStream(new GZIPInputStream(fin));
            TarArchiveInputStream tis = new TarArchiveInputStream(instr);
            TarArchiveEntry entry;
            while ((entry = tis.getNextTarEntry()) != null) {
                if (entry.getName().endsWith(".jar.pack"))
                    pack200FilesFound = true;
            }
            tis.close();
            executableConfig.setBuildStatus((int) instr.getCount());
            executableConfig.setDirty(pack200FilesFound);
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (IOException ex) {
            throw new IOException("The JRE bundle " + jreBundle + " is damaged and cannot be read.", ex);
        }
    }

    /**
     * Receives the compression part of the progress range, the prepared installer directory and
     * the set of content file names from writeContentFiles, and returns the finished media file.
     */
    protected abstract File compressContent(ProgressRange progressRange, File installerDir, Set usedStateKeys) throws InterruptedException, IOException, BuildException2;

    /**
     * Copies a bundled JRE into the installer directory as jre.tar.gz, using the first 20% of the
     * given range for the copy and returning the remaining 80% for later steps. Without an
     * included bundled JRE it copies nothing and returns the range unchanged.
     */
    private ProgressRange addJre(ProgressRange progressRange, File installerDir) throws IOException, InterruptedException {
        ProgressRange subRange = progressRange;
        if (getMediaFile().getJreSource().isBundled() && getMediaFile().getJreSource().hasIncludedJre()) {

            ProgressRange jreRange = new ProgressRange(0.f, 0.2f, progressRange);
            subRange = new ProgressRange(0.2f, 1, progressRange);

            IncludedJre includedJre = (IncludedJre) getMediaFile().getJreSource();
            // The bundled JRE's version is checked before any copying starts.
            InstallerPaths.checkBundledJreVersion(getBuildContext(), getMediaFile());

            getLog().onMessage("Adding JRE (" + includedJre.getIncludedJre(true) + ")", false);
            File jreFile = getBuildContext().resolveFile(includedJre.getIncludedJre(true));
            CompileProgressListener progressListener = getBuildContext().newProgressListener(jreFile.length(), jreRange);
            IoUtil.copy(jreFile, new File(installerDir, "jre.tar.gz"), progressListener);
        }
        return subRange;
    }

    /**
     * Sorts the Integer ids numerically and joins them with dots, e.g. {12, 1, 3} becomes
     * "1.3.12". An empty set yields an empty string.
     */
    private static String joinSetIds(Set set) {
        List idList = new ArrayList(set);
        Collections.sort(idList);
        StringBuilder buf = new StringBuilder();
        for (Iterator it = idList.iterator(); it.hasNext(); ) {
            Integer id = (Integer) it.next();
            if (buf.length() > 0)
                buf.append(".");
            buf.append(id);
        }
        return buf.toString();
    }

    /**
     * Progress is split as 0-5% for launchers, 5-10% for the installer directory and 10-100% for
     * content. Inside content, a bundled JRE takes the first 20%, and the rest is split 90/10
     * between packing and compression with LZMA, or 50/50 without it.
     */
    @Override
    public final File getOutputFile(ProgressRange progressRange) throws BuildException2, InterruptedException, IOException {
        // Must run before prepareInstallerDir, which can reach createUninstallerLauncher and its
        // resourceBundle lookup.
        resourceBundle = getLocalization().getBundle();

        List launchers = compileAllLaunchers(new ProgressRange(0f, 0.05f, progressRange));

        ProgressListener progressListener = getLog();
        progressListener.onMessage("Creating media file: ", false);
        progressListener.onFinish("  ");
        try {
            File builtInstaller = prepareInstallerDir(new ProgressRange(0.05f, 0.1f, progressRange));
            // Built with the compiled launchers so component resolution covers them;
            // identifyComponents must run before writeContentFiles asks for state keys and sizes.
            contentBuilder = new ComponentResolver(getBuildContext(), getProject(), this, launchers);
            contentBuilder.identifyComponents();

            ProgressRange contentProcessingRange = new ProgressRange(0.1f, 1, progressRange);

            contentProcessingRange = addJre(contentProcessingRange, builtInstaller);

            ProgressRange filepackingRange, compressionRange;
            // LZMA does most of its work inside writeContentFiles, so packing gets 90% and the
            // later compression step only 10%.
            if (isLzmaCompression()) {
                filepackingRange = new ProgressRange(0.f, 0.9f, contentProcessingRange);
                compressionRange = new ProgressRange(0.9f, 1, contentProcessingRange);
            } else {
                filepackingRange = new ProgressRange(0.f, 0.5f, contentProcessingRange);
                compressionRange = new ProgressRange(0.5f, 1, contentProcessingRange);
            }

            createRuntimeJar();
            // When the condition holds, user.jar is replaced by a packed copy named user.jar.pack
            // and the original is deleted.
            if (isCopyRequired(false)) {
                File userJar = new File(getBuildDir(), "user.jar");
                getBuildContext().getPacker().packJar(userJar, new File(userJar.getAbsolutePath() + ".pack"), null);
                int i = 0;
                // Deletion is retried with 100 ms pauses, giving up after 20 pauses, about two
                // seconds. An interrupted sleep is ignored so the retry continues.
                while (userJar.exists() && !userJar.delete() && i < 20) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        /* ignore */
                    }
                    i++;
                }
                if (userJar.exists())
                    System.out.println("could not delete user.jar");
            }

            progressListener.onMessage("Compressing files", false);
            // The returned set holds content file names, not component ids; compressContent
            // receives it directly.
            Set usedComponentCombinations = writeContentFiles(filepackingRange, builtInstaller);
            File mediaFile = compressContent(compressionRange, builtInstaller, usedComponentCombinations);

            List skippedProcessedFiles = new ArrayList();
            // Subclasses add file names through collectExtraFiles; they are joined with spaces for
            // the debug installer.
            collectExtraFiles(skippedProcessedFiles);
            DebugInstaller.createDebugInstaller(getBuildContext(), mediaFile.getName(), generatedFiles, builtInstaller, HtmlUtils.join(skippedProcessedFiles, " "), getProject(), WindowsLauncher.isWindowsPlatform(getFileSuffix()));

            // The temporary installer directory is kept when the build options ask for temp files
            // to be retained. Otherwise it is deleted, with the packer's packed files passed to
            // deleteDirectory as a set.
            if (!getBuildContext().getBuildOptions().isKeepTempFiles()) {
                IoUtil.deleteDirectory(builtInstaller, new HashSet(getBuildContext().getPacker().getPackedFiles()));
            }
            return mediaFile;
        } finally {
            progressListener.onDone();
        }
    }

    @Override
    public List getEntries() {
        return generatedFiles;
    }

    protected void collectExtraFiles(List extraFiles) {
    }

    // writes one content file for each combination of components
    private Set writeContentFiles(ProgressRange progressRange, File installerBuildDir) throws IOException, InterruptedException, BuildException2 {
        // Every state key not already covered by the media configuration becomes one zip. With the
        // EXTERNAL type the zip always goes to the temp set directory; with DOWNLOADABLE it goes
        // there only when isDownloadableSet is true. Otherwise it goes into the installer
        // directory. An external name gets the media prefix, e.g. prefix "app" and id "1.3" give
        // "app.1.3.dat"; an internal one is "1.3.dat".
        Set fileNames = new HashSet();
        ContentFilesType contentFilesType = ((ContentMediaConfig) getMediaFile()).getContentFilesType();

        if (isLzmaCompression()) {
            getLog().onMessage("Applying LZMA compression", false);
        }
        Properties statsProp = new Properties();
        int index = 0;

        String prefix = getMediaFilePattern();
        // The denominator for each set's share of the progress range, so the fractions of all
        // written sets add up across the loop.
        long totalSize = contentBuilder.unmatchedSize((ContentMediaConfig) getMediaFile());

        float pos = 0;
        for (Iterator it = contentBuilder.getStateKeys().iterator(); it.hasNext(); ) {
            Set stateKey = (Set) it.next();
            if (ComponentResolver.covers(stateKey, (ContentMediaConfig) getMediaFile()))
                continue;

            boolean createExternal = false;
            if (contentFilesType == ContentFilesType.EXTERNAL)
                createExternal = true;
            else if (contentFilesType == ContentFilesType.DOWNLOADABLE) {
                if (isDownloadableSet(stateKey))
                    createExternal = true;
            }

            File dir = createExternal ? getBuildContext().getTempSetDir() : installerBuildDir;
            // Example: total 1000 and set size 250 give fraction 0.25. With LZMA the zip pass uses
            // pos..pos+0.075 and compression uses pos+0.075..pos+0.25; without LZMA the zip uses
            // pos..pos+0.25.
            float fraction = contentBuilder.sizeOf(stateKey) / (float) totalSize;
            String id = joinSetIds(stateKey);
            String fileName = (createExternal ? (prefix + ".") : "") + id + ".dat";
            fileNames.add(fileName);
            File contentFile = new File(dir, fileName);
            int mode;
            ProgressRange subRange;
            // With LZMA the zip is written STORED, so the LZMA pass compresses raw data rather
            // than deflated data.
            if (isLzmaCompression()) {
                mode = ZipOutputStream.STORED;
                subRange = new ProgressRange(pos, pos + fraction * 0.3f, progressRange);
            } else {
                mode = ZipOutputStream.DEFLATED;
                subRange = new ProgressRange(pos, pos + fraction, progressRange);
            }
            // MD5 digests are recorded only for external files and only when the project enables
            // MD5 sums; the digests are then attached to the generated FileEntry.
            boolean addMd5 = getProject().getApplicationsSection().isCreateMd5Sums() && createExternal;
            ZipArchiveWriter zipOut = new ZipArchiveWriter(contentFile, mode, getCompressionLevel(), getBuildContext(), getLog(), subRange, addMd5);
            addContentFiles(zipOut, stateKey);
            zipOut.finish();

            // Keys are numbered by index, which only advances for written sets; skipped covered
            // keys leave no gap, so indexes run 0..setCount-1.
            statsProp.setProperty("content.count." + index, String.valueOf(zipOut.getEntryCount()));
            statsProp.setProperty("content.size." + index, String.valueOf(zipOut.getTotalFileSize()));
            statsProp.setProperty("components." + index, id);
            statsProp.setProperty("file.name." + index, fileName);
            statsProp.setProperty("entries.size." + index, zipOut.getFileNames());

            if (isLzmaCompression()) {
                // The stored zip is moved aside to a ".uncomp" file so the LZMA output can take
                // the original name. Any stale ".uncomp" file is removed first, and a failed
                // rename aborts the build.
                File uncompressedFile = new File(contentFile.getAbsolutePath() + ".uncomp");
                uncompressedFile.delete();
                if (!contentFile.renameTo(uncompressedFile)) {
                    throw new IOException("could not rename to" + uncompressedFile.getAbsolutePath());
                }
                File compressedFile = contentFile;
                LzmaCompressor.compress(uncompressedFile, compressedFile, new ProgressRange(pos + fraction * 0.3f, pos + fraction, progressRange),
                        getLog(), getBuildContext(), getCompressionLevel());
                uncompressedFile.delete();
            }

            // Read after any LZMA step, so it records the final on-disk size, unlike content.size,
            // which is the zip's total file size.
            statsProp.setProperty("file.size." + index, String.valueOf(contentFile.length()));

            if (createExternal) {
                generatedFiles.add(new FileEntry(id, contentFile, addMd5 ? zipOut.getDigests() : null, getDataFileName()));
            }
            pos += fraction;

            index++;
        }
        statsProp.setProperty("dirName", getDataFileName());
        statsProp.setProperty("setCount", String.valueOf(index));
        FileOutputStream propFout = new FileOutputStream(new File(installerBuildDir, "stats.properties"));
        try {
            statsProp.store(propFout, "install4j content files");
        } finally {
            propFout.close();
        }
        return fileNames;
    }

    /**
     * Returns false as soon as any id is 0, or matches a configured component that is not
     * downloadable or is listed among the media's included downloadable components. Otherwise it
     * returns true, including for an empty set. Ids matching no component do not block the result.
     * Example: {2, 5} with both downloadable and neither included gives true; including 5 gives
     * false.
     */
    private boolean isDownloadableSet(Set stateKey) {
        for (Iterator it2 = stateKey.iterator(); it2.hasNext(); ) {
            int id = (Integer) it2.next();
            if (id == 0)
                return false;
            List includedDownloadableComponents = ((ContentMediaConfig) getMediaFile()).getIncludedDownloadableComponents();
            for (Iterator it3 = getBuildContext().getConfig().getFileSection().getComponents().iterator(); it3.hasNext(); ) {
                Component2 component = (Component2) it3.next();
                if (Integer.parseInt(component.getId()) == id && (!component.isDownloadable() || includedDownloadableComponents.contains(component.getId()))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected File getBuildDir() {
        // The same directory is used by prepareInstallerDir and, through the user.jar path, by
        // getOutputFile.
        return new File(getBuildContext().getTempSetDir(), "javaInstaller");
    }

    protected String initLocalization() {
        // The returned value becomes the top-level relative directory in addContentFiles; the
        // empty string places entries at the archive root.
        return "";
    }

    protected void addContentFiles(ZipArchiveWriter zipOut, Set entryNames) throws IOException, InterruptedException {
        addDirectoryEntries(zipOut, getOutputDir(), initLocalization(), entryNames);
    }

    /**
     * Walks the tree depth-first, checking for cancellation before each file. A file is added only
     * when its component set equals the key exactly. A directory is added, with a trailing
     * backslash, and descended into when its set contains every id of the key. As a result, a
     * directory shared by several combinations appears in each of their zips, while each file
     * lands in one zip. A null listing adds nothing.
     */
    private void addDirectoryEntries(ArchiveSink zipOut, File dir, String relDir, Set entryNames) throws IOException, InterruptedException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (getBuildContext().isCancelled())
                    throw new InterruptedException();

                File file = files[i];
                String fileRelPath = InstallerPaths.getRelativePath(file, getBuildContext().getDistDir());

                Set curEntryNames = contentBuilder.getComponents(fileRelPath);

                // Entry names always use backslash separators, whatever the build platform's
                // separator is.
                String zipEntryName = FileTreeWalker.joinPath(relDir, file.getName(), '\\');

                if (file.isFile()) {
                    if (curEntryNames.equals(entryNames))
                        zipOut.addEntry(new com.install4j.archive.FileEntry(zipEntryName, file));
                } else if (file.isDirectory()) {
                    if (curEntryNames.containsAll(entryNames)) {
                        zipOut.addEntry(new com.install4j.archive.FileEntry(zipEntryName + '\\', file));
                        addDirectoryEntries(zipOut, file, zipEntryName, entryNames);
                    }
                }
            }
        }
    }


    /**
     * The prepareOutputDir hook runs before the uninstaller launcher and custom jars are added.
     * The uninstaller is built only when the configured installer type is 1 and the uninstall
     * application is enabled.
     */
    private File prepareInstallerDir(ProgressRange progressRange) throws IOException, InterruptedException, BuildException2 {
        File installerDir = getBuildDir();
        installerDir.mkdir();

        prepareOutputDir(installerDir);

        if (getBuildContext().getConfig().getInstallerSection().getInstallerType() == 1 && getProject().getInstallerSection().getApplicationByType(ApplicationType.UNINSTALL).isEnabled()) {
            addUninstaller(progressRange);
        }

        new CustomJarBuilder(false, isCopyRequired(true), getBuildContext(), getBuildConfig()).build(installerDir, getOverrides(), getLaunchers(), getCustomApplications());
        return installerDir;
    }

    protected boolean isCopyRequired(boolean executeExecuted) {
        MediaFileBuilder2 mediaConfig = getBuildContext();
        BuildOptions buildInfo = mediaConfig.getBuildOptions();
        // True only when Pack200 compression is on, compression is not disabled, the build is not
        // a test run and the "install4j.copy" system property is unset. The argument plays no part
        // in the result.
        return mediaConfig.getConfig().getApplicationsSection().isPack200Compression() && !buildInfo.isCompressionDisabled() && !buildInfo.isTestRun() && System.getProperty("install4j.copy") == null;
    }

    /**
     * Skipped when the media excludes the "uninstaller" launcher or no launcher config is
     * produced. The launcher is registered in getLaunchers before it is built.
     */
    private void addUninstaller(ProgressRange progressRange) throws BuildException2, InterruptedException, IOException {
        if (!getMediaFile().getExcludedLaunchers().contains("uninstaller")) {
            LauncherConfig launcherConfig = createUninstallerLauncher();
            if (launcherConfig != null) {
                launcherConfig.setExtraFlag(true);
                List files = launcherConfig.getExecutableConfig().getJavaConfig().getJvmSettings().getEntries();
                boolean addedJre = getMediaFile().getJreSource().isBundled();
                // For a bundled JRE a "jre" directory location is put first in the shared JVM
                // settings list for this build only. If an equal entry already exists, addedJre is
                // cleared so the finally block does not remove an entry it did not insert.
                if (addedJre) {
                    DirectoryLocation directoryLocation = new DirectoryLocation(getProject());
                    directoryLocation.setLocation("jre");
                    if (!files.contains(directoryLocation))
                        files.add(0, directoryLocation);
                    else
                        addedJre = false;
                }
                try {

                    getLaunchers().add(launcherConfig);
                    buildLauncher(launcherConfig, progressRange);
                } finally {
                    // Restores the shared list even when buildLauncher throws, so later launchers
                    // do not inherit the extra "jre" entry.
                    if (addedJre) {
                        files.remove(0);
                    }
                }
            }
        }
    }

    public String transformPath(String path) {
        return path;
    }

    /**
     * Replaces path and list separators with spaces, e.g. "A/B:C" becomes "A B C", so the
     * application name can be used in a menu entry.
     */
    protected static String sanitizeFileName(String name) {
        return name.replace('/', ' ').replace('\\', ' ').replace(':', ' ').replace(';', ' ');
    }

    /**
     * Assembles a launcher for the uninstaller main class. It uses no VM options mode, runs one
     * level above its own directory with output redirection off and single-instance mode on. Its
     * name, directory, Unix mode, console/GUI mode, icons and VM parameters come from the
     * project's uninstall application.
     */
    public LauncherConfig createUninstallerLauncher() throws IOException {
        LauncherConfig launcherConfig = new LauncherConfig(getProject());
        launcherConfig.setOtherFlag(true);
        launcherConfig.getVmOptions().setMode(VmOptionsMode.NONE);

        Project executableConfig = launcherConfig.getExecutableConfig();


        String sanitizedAppName = sanitizeFileName(getBuildContext().getConfig().getApplicationsSection().getApplicationName(true));
        // Variables in the localized "UninstallerMenuEntry" pattern are resolved first;
        // MessageFormat then inserts the sanitized application name as argument {0}.
        String menuName = MessageFormat.format(getProject().getVariableSet().resolve(resourceBundle.getString("UninstallerMenuEntry")), sanitizedAppName);
        executableConfig.getApplicationInfo().setApplicationName(menuName);

        ExecutableConfig common = executableConfig.getExecutableConfig();
        common.setChangeWorkingDirectory(true);
        common.setWorkingDirectory("..");

        ApplicationConfig uninstAppConfig = getProject().getInstallerSection().getApplicationByType(ApplicationType.UNINSTALL);
        String macEntitlementsFile = uninstAppConfig.getQualifiedMacEntitlementsFile(true);
        launcherConfig.setMacEntitlementsFile(macEntitlementsFile);
        // Entitlements are requested only when a non-empty entitlements path is configured; a null
        // or empty path leaves the flag unchanged.
        if (macEntitlementsFile != null && macEntitlementsFile.length() > 0)
            launcherConfig.setAddMacEntitlements(true);

        UninstallerApplication uninstaller = (UninstallerApplication) uninstAppConfig.getBean();
        launcherConfig.setId(uninstAppConfig.getId());
        common.setName(uninstaller.getExecutableName());
        common.setExecutableDir(uninstaller.getUsedExecutableDirectory());
        launcherConfig.setMenuName(menuName);
        launcherConfig.setUnixMode(uninstaller.getUnixMode());
        common.setExecutableMode(uninstaller.isWindowsConsoleExecutable() ? ExecutableMode.CONSOLE : ExecutableMode.GUI);
        common.setRedirectStderr(false);
        common.setRedirectStdout(false);
        common.setSingleInstance(true);


        configureUnixLauncher(launcherConfig.getCustomScript());

        Application application = (Application) uninstAppConfig.getBean();
        common.setIconSet(application.isUseCustomIcon());
        // A custom icon uses the configured icns, ico and image files. Otherwise the three
        // built-in PNGs (16, 32 and 48 px) are used as image files.
        if (application.isUseCustomIcon()) {
            launcherConfig.setIcnsFile(uninstAppConfig.getQualifiedCustomIcnsFile(true));
            common.setIconFile(uninstAppConfig.getQualifiedCustomIcoFile(true));
            launcherConfig.setIconImageFiles(FileListResolver.resolveFiles(application.getCustomIconImageFiles(), launcherConfig));
        } else {
            File builtinDir = Install4JApplication.getInstance().getResourceDir();
            List defaultImageFiles = new ArrayList();
            for (int i = 0; i < uninstallerIconFiles.length; i++) {
                defaultImageFiles.add(new File(builtinDir, uninstallerIconFiles[i]));
            }
            launcherConfig.setIconImageFiles(defaultImageFiles);
        }
        common.setIconSet(true);

        JavaConfig javaConfig = executableConfig.getJavaConfig();
        javaConfig.setMainClass(uninstallerClassName);
        javaConfig.setVmParameters(expandVariables(String.join(" ", application.getVmParameters()), getProject()));
        // The environment directory is set to the single entry ".install4j".
        javaConfig.getEnvironment().setDirectories(Collections.singletonList(".install4j"));
        addUserClasspath(javaConfig, true);
        InstallerPaths.applyJreSettings(getProject(), executableConfig);
        return launcherConfig;
    }

    // removes the shared class data archives of a bundled JRE before uninstalling
    private void configureUnixLauncher(CustomFragment customFragment) {
        // DIRECT mode uses the script text as given. It saves the current directory, switches to
        // $app_home and restores the saved directory at the end.
        customFragment.setMode(FragmentMode.DIRECT);
        customFragment.setContent("\n" +
                "ui_last_wd=`pwd`\n" +
                "cd \"$app_home\"\n" +
                "if [ -d jre ]; then\n" +
                "  jsa_files=`find jre -name classes.jsa`\n" +
                "  for jsa_file in $jsa_files\n" +
                "  do\n" +
                "    chmod +w $jsa_file\n" +
                "    rm $jsa_file\n" +
                "  done\n" +
                "fi\n" +
                "cd \"$ui_last_wd\"\n");
    }

    protected void prepareOutputDir(File installerDir) throws IOException {
    }

    protected String buildShrinkerConfig() {
        StringBuilder buf = new StringBuilder();
        // Starts with the installer application's VM parameters, after variable expansion, then
        // appends fixed and language options, each with its own leading space.
        buf.append(expandVariables(String.join(" ", getInstallerApplication().getVmParameters()), getProject()));
        buf.append(" -Dsun.java2d.noddraw=true");

        // The default-language option is added only when no additional languages are configured.
        if (getProject().getApplicationsSection().getLanguageConfig().getAdditionalLanguages().size() == 0) {
            buf.append(getLanguageOption());
        }
        return buf.toString();
    }

    protected InstallerApplication getInstallerApplication() {
        return ((InstallerApplication) getProject().getInstallerSection().getApplicationByType(ApplicationType.INSTALL).getBean());
    }

    protected String getLanguageOption() {
        // English yields an empty string; any other language, e.g. "de", yields a leading-space
        // system property that sets it as the default language.
        String lang = getLocalization().getLanguage();
        if (lang.equals("en")) {
            return "";
        } else {
            return " -Dinstall4j.defaultLanguage=" + lang;
        }
    }


    protected ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    // LZMA applies unless the build runs with compression disabled
    protected boolean isLzmaCompression() {
        // Read by both getOutputFile and writeContentFiles, so the progress split and the
        // STORED/DEFLATED choice always agree within one build.
        return getProject().getApplicationsSection().isLzmaCompression() && !getBuildContext().getBuildOptions().isCompressionDisabled();
    }
}
