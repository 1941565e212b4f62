/*
 * Builds each selected media file of a project in turn, then writes md5sums, output.txt and
 * updates.xml into every output directory that received media files. For each media file, compile
 * hands off to buildMediaFiles, which creates a numbered temp set directory with a dist
 * subdirectory and runs the config's builder. It then collects files through a FileCollector,
 * optionally packs jars with a shared JarPacker, and lets createMediaFile move the result and its
 * content files into the output directory. Across media files, createdFilePaths, reusableFiles,
 * checksums and outputDirs carry state, so identical content files can be shared through
 * common_files.dat. getSigner unlocks code-signing certificates on demand and caches them in the
 * map supplied by the caller.
 */
package com.install4j.media;

import com.welneria.framework.gui.GuiUtils;
import com.welneria.framework.io.ChecksumUtil;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;
import com.melmedor.compiler.AbstractCompiler;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;
import com.app.splash.SplashException;
import com.install4j.Install4JApplication;
import com.install4j.api.context.UninstallMode;
import com.install4j.api.context.UserCanceledException;
import com.install4j.archive.CancelCheck;
import com.install4j.certificates.CertificateSource;
import com.install4j.certificates.CertificateSourceException;
import com.install4j.certificates.PasswordException;
import com.install4j.certificates.Pkcs12CertificateSource;
import com.install4j.certificates.macos.DeveloperIdCertificateSource;
import com.install4j.codesigning.PkcsCertificateSource;
import com.install4j.config.InstallerConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.config.VariableResolver;
import com.install4j.config.files.ConfigFileEntry;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.fragment.VmOptionsConfig;
import com.install4j.config.fragment.VmOptionsMode;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.jre.JreSettings;
import com.install4j.config.jre.JreSource;
import com.install4j.config.media.ContentFilesType;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.settings.CodeSigningSettings;
import com.install4j.config.settings.KeyStoreType;
import com.install4j.config.settings.MergeProject;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.gui.views.editors.InputDialog;
import com.install4j.archive2.FileCollector;
import com.install4j.archive2.InstallerPaths;
import com.install4j.archive2.JarPacker;
import com.install4j.archive2.KeystorePlatform;
import com.install4j.archive2.Messages2;
import com.install4j.script.ScriptCompiler;
import com.install4j.runtime.installer.config.update.UpdateDescriptorImpl;
import com.install4j.runtime.installer.helper.ConsoleImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLClassLoader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One instance drives one build run. The per-media fields (tempSetDir, distDir, fileWriter,
 * outputDir) are reassigned for every media file, while the sets and maps declared below
 * accumulate across all media files of the run.
 */
public class MediaFileBuilder2 extends AbstractCompiler implements CancelCheck {
    /**
     * One decimal place for megabyte sizes in formatSize, e.g. 1.5 MB.
     */
    private static final DecimalFormat sizeFormat = new DecimalFormat("#0.0");
    private static final String distDirName = "dist";

    /**
     * Tab-separated listing written to each output directory when at least one media file was
     * produced.
     */
    private static final String outputFileName = "output.txt";

    /**
     * Captured when the builder is constructed, not when compile starts.
     */
    private long startTime = new Date().getTime();
    private File distDir;
    private ProjectConfig2 config;
    private BuildOptions buildOptions;
    /**
     * Null means every configured media file is built; an empty list means none is built and a
     * notice is printed.
     */
    private List selectedMediaFiles;
    private File outputDir;
    /**
     * Canonical paths of media files placed in this run; a second media file resolving to the same
     * path aborts the build in createMediaFile.
     */
    private Set createdFilePaths = new HashSet();
    /**
     * Filled by prepareOutputDir only outside test runs, so a test run writes no md5sums,
     * output.txt or updates.xml anywhere.
     */
    private Set outputDirs = new HashSet();
    /**
     * A fresh "setN" directory under the temp directory for each built media file, numbered from
     * 1.
     */
    private File tempSetDir;
    private FileCollector fileWriter;
    private JarPacker packer;
    /**
     * Maps a FileEntry key to entries moved by earlier media files; once findReusableFile finds a
     * match, the list for that key is narrowed to that single entry.
     */
    private Map reusableFiles = new HashMap();
    /**
     * Stays true until common_files.dat is cleaned for the first time, so files moved there for
     * earlier media files survive later ones.
     */
    private boolean commonFilesPending = true;
    /**
     * Sorted by file name so md5sums lines come out in name order; values are hex MD5 strings.
     */
    private SortedMap checksums = new TreeMap();

    /**
     * Supplied by the caller and filled by getSigner per KeystorePlatform, so unlocked certificate
     * sources stay in the caller's map after this build; it must be non-null whenever signing is
     * enabled.
     */
    private Map signingKeyStores;

    public MediaFileBuilder2(ProjectConfig2 config, ProgressListener listener, BuildOptions buildOptions, List selectedMediaFiles, Map signingKeyStores) {
        super(listener, Install4JApplication.getInstance(), config);
        this.config = config;
        this.buildOptions = buildOptions;
        this.selectedMediaFiles = selectedMediaFiles;
        this.signingKeyStores = signingKeyStores;
    }

    public BuildOptions getBuildOptions() {
        return buildOptions;
    }

    public File getDistDir() {
        return distDir;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Resolves a bundle path against the project through JreRegistry; printDownloadInstructions
     * uses it to show the local file the user must publish.
     */
    public File resolveFile(String path) throws FileNotFoundException {
        return JreRegistry.getInstance().resolveBundleFile(path, config);
    }

    @Override
    public void compile() throws BuildException2, InterruptedException {
        buildMediaFiles((Collection) config.getMediaSection().getMediaSets());
    }

    /**
     * Runs in two phases: the first loop builds each media file and always resets the variable
     * context and script class loader afterwards; the second writes the shared listings, deletes
     * the temp directory and prints upload hints. Interruptions and build exceptions pass through
     * unchanged, and any other failure is wrapped in BuildException2.
     */
    private void buildMediaFiles(Collection mediaFileConfigs) throws BuildException2, InterruptedException {
        super.compile();

        ProjectConfig applicationsConfig;

        // Only warns here; Pack200 is actually skipped through usePack200 further down.
        if (buildOptions.isCompressionDisabled()) {
            applicationsConfig = config.getApplicationsSection();
            if (applicationsConfig.isLzmaCompression()) {
                listener.onMessage(Messages2.decorateHeading("[WARNING] LZMA compression has been disabled"), false);
            }
            if (applicationsConfig.isPack200Compression()) {
                listener.onMessage(Messages2.decorateHeading("[WARNING] Pack200 compression has been disabled"), false);
            }
        }

        // Requesting the signers up front makes password prompts and missing certificate files
        // surface before any media file is built. It happens only for platforms present among the
        // selected media files, and the unlocked sources are cached for later getSigner calls from
        // builders.
        if (!buildOptions.isSigningDisabled()) {
            CodeSigningSettings codeSigningSettings = config.getApplicationsSection().getExtraOptions();
            if (codeSigningSettings.getWindowsEnabled() && containsPlatform("windows", mediaFileConfigs)) {
                getSigner(KeystorePlatform.WINDOWS);
            }
            if (codeSigningSettings.getMacEnabled() && containsPlatform("macos", mediaFileConfigs)) {
                getSigner(KeystorePlatform.MACOS);
            }
        }
        InstallerConfig installerConfig = config.getInstallerSection();
        // The runtime loader is refreshed before its compile class loader is handed to the script
        // compiler; the finally block below clears that loader again.
        installerConfig.getCustomCodeConfig().refreshRuntimeLoader();
        ScriptCompiler.getInstance().setClassLoader(installerConfig.getCustomCodeConfig().getCompileClassLoader());
        VariableResolver variableResolver = config.getVariableSet();
        // Starts with no variables and no media file context; the context is set per media file
        // once its builder exists.
        variableResolver.clear();
        variableResolver.setMediaFileContext((LauncherCompiler) null);
        variableResolver.setProgressListener(listener);
        List configEntries = new ArrayList();
        List configEntryWriters = new ArrayList();
        try {
            warnMergedProjects();

            int index = 1;

            checkTempDirectory();

            checkCancelled();

            float currentStart = 0.0F;
            // Each media file gets an equal share of overall progress, e.g. four selected files
            // give 0.25 each. Math.max keeps an empty selection from dividing by zero. Skipped
            // multi-platform-only files still count toward the divisor.
            float delta = 1.0F / Math.max(1, selectedMediaFiles == null ? mediaFileConfigs.size() : selectedMediaFiles.size());
            if (selectedMediaFiles != null && selectedMediaFiles.size() == 0) {
                listener.onMessage(Messages2.decorateHeading("Nothing to do, no media files have been selected for building."), false);
            }

            // A single packer serves every media file; its packed-file list carries over between
            // iterations, which the progress split and the temp cleanup below rely on.
            packer = new JarPacker(this);

            applicationsConfig = config.getApplicationsSection();
            boolean usePack200 = applicationsConfig.isPack200Compression() && !buildOptions.isCompressionDisabled();
            String minJavaVersion = applicationsConfig.getJavaMinVersion(true);
            if (usePack200) {
                // Plain string comparison of the version, e.g. "1.4" sorts before "1.5" and aborts
                // the build.
                if (minJavaVersion.compareTo("1.5") < 0) {
                    listener.onMessage("", false);
                    listener.onMessage(Messages2.decorateButton("Pack200 Jar compression only works with Java 1.5 or newer."), false);
                    listener.onMessage(Messages2.decorateButton("Please either switch off Pack200 or define a Java minimum version >= 1.5."), false);
                    throw new BuildException2(true);
                }
            }
            for (Iterator iterator = mediaFileConfigs.iterator(); iterator.hasNext(); ) {
                checkCancelled();

                InstallerMediaConfig mediaFileConfig = (InstallerMediaConfig) iterator.next();
                if (selectedMediaFiles != null && !selectedMediaFiles.contains(mediaFileConfig)) {
                    continue;
                }

                // Skipped media files do not reach index++, so set directory numbers count only
                // media files actually built.
                if (mediaFileConfig.isMultiPlatformOnly() && !UserSettings.getInstance().isCodeCompletionSupported()) {
                    listener.onMessage("Skipping media file '" + Messages2.decorateNote(mediaFileConfig.getName(true)) + "', this type is only supported" +
                            " in the Multi-Platform Edition of install4j.", false);
                    continue;
                }

                listener.onProgress("Media file '" + mediaFileConfig.getName(true) + "'", currentStart);
                // The range covers [currentStart, currentStart + delta], and the += moves
                // currentStart on for the next media file, e.g. with delta 0.25 the second file
                // gets 0.25 to 0.5.
                ProgressRange compatProgress = new ProgressRange(currentStart, (currentStart += delta));
                listener.onMessage("Creating media file '" + Messages2.decorateNote(mediaFileConfig.getName(true)) + "':", false);
                listener.onFinish("  ");
                try {
                    File mediaFile;
                    tempSetDir = new File(tempDirectory, "set" + (index++));
                    distDir = new File(tempSetDir, distDirName);
                    distDir.mkdirs();
                    // The builder is created and built before prepareOutputDir and before
                    // fileWriter is reassigned, so during build() getOutputDir and getFileWriter
                    // still return the previous media file's values, or null for the first.
                    LauncherCompiler mediaFileCompiler = mediaFileConfig.createBuilder(this);
                    // Variables are resolved in the context of this media file's builder until the
                    // next one replaces it or the finally block clears it.
                    variableResolver.setMediaFileContext(mediaFileCompiler);
                    mediaFileCompiler.build();
                    prepareOutputDir();
                    fileWriter = new FileCollector(this, config, mediaFileConfig);
                    // Collecting files uses the first 20% of this media file's progress range.
                    fileWriter.collectFiles(distDir, new ProgressRange(0.0F, 0.2F, compatProgress));
                    ProgressRange packProgress;
                    // Only AbstractMediaBuilder builders are packed. When earlier media files have
                    // already packed jars, packing gets just 0.2 to 0.3 of the range; otherwise
                    // 0.2 to 0.5, and the remainder goes to creating the media file.
                    if (usePack200 && mediaFileCompiler instanceof AbstractMediaBuilder) {
                        ProgressRange packerProgress;
                        if (packer.getPackedFiles().size() > 0) {
                            packerProgress = new ProgressRange(0.2F, 0.3F, compatProgress);
                            packProgress = new ProgressRange(0.3F, 1.0F, compatProgress);
                        } else {
                            packerProgress = new ProgressRange(0.2F, 0.5F, compatProgress);
                            packProgress = new ProgressRange(0.5F, 1.0F, compatProgress);
                        }
                        packer.pack(distDir, fileWriter.getNoPackFiles(), fileWriter.getTargetToFile(), minJavaVersion, packerProgress);
                    } else {
                        packProgress = new ProgressRange(0.2F, 1.0F, compatProgress);
                    }

                    // Null when the builder produced no output file; in a test run this is the
                    // intended target path, but nothing is moved there.
                    mediaFile = createMediaFile(mediaFileCompiler, packProgress);
                    // Keyed by bare file name, so two media files with the same name in different
                    // output directories share one md5sums line.
                    if (mediaFile != null && config.getApplicationsSection().isCreateMd5Sums()) {
                        checksums.put(mediaFile.getName(), ChecksumUtil.toHexString(mediaFileCompiler.getDigest()));
                    }

                    JreSource contentFiles = mediaFileConfig.getJreSource();
                    printDownloadInstructions(contentFiles);

                    // The packer's packed files are passed as the keep set when deleting the set
                    // directory, so the packer's list stays valid for later media files.
                    if (!buildOptions.isKeepTempFiles()) {
                        Set keep = new HashSet();
                        keep.addAll(packer.getPackedFiles());
                        IoUtil.deleteDirectory(tempSetDir, keep);
                    }

                    // Stays empty unless the JRE source is bundled, external and an IncludedJre.
                    String externalUrl = "";
                    if (contentFiles.isBundled() && contentFiles.isExternal()) {
                        if (contentFiles instanceof IncludedJre) {
                            IncludedJre includedJre = (IncludedJre) contentFiles;
                            externalUrl = includedJre.getExternalDownloadUrl(true);
                        }
                    }
                    if (mediaFile != null) {
                        MediaUpdateEntry mediaFileEntry =
                                createEntry(mediaFileConfig, mediaFileCompiler, mediaFile, externalUrl, mediaFileConfig.getDisplayedId());
                        configEntries.add(mediaFileEntry);
                        // One writer per media file, not per legacy id, so output.txt lists each
                        // file once while updates.xml may list it several times.
                        configEntryWriters.add(new ConfigEntryWriter(mediaFileConfig, mediaFile));
                        // Each comma-separated legacy id adds a copy of the entry, e.g. "a, b"
                        // adds entries for "a" and "b" after trimming.
                        if (mediaFileConfig.isUseLegacyMediaFileIds()) {
                            String[] oldIds = mediaFileConfig.getLegacyMediaFileIds().split(",");
                            if (oldIds != null) {
                                for (String oldId : oldIds) {
                                    configEntries.add(mediaFileEntry.copyForMediaFile(oldId.trim()));
                                }
                            }
                        }
                    }
                    // Jumps progress to the end of this media file's range, whatever the sub-steps
                    // reported.
                    listener.onProgress(null, compatProgress.toAbsolute(1.0F));
                    checkCancelled();
                    listener.onMessage("", false);
                } finally {
                    // Closes the indented message block opened by onFinish("  ") even when the
                    // media file fails.
                    listener.onDone();
                }
            }
        } catch (BuildException2 e) {
            throw e;
        } catch (SplashException e) {
            throw new BuildException2(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (Throwable t) {
            throw new BuildException2(t);
        } finally {
            // Runs on success and failure alike so no media-file context or script class loader
            // survives the build.
            variableResolver.setMediaFileContext((LauncherCompiler) null);
            ScriptCompiler.getInstance().setClassLoader((URLClassLoader) null);
        }
        try {
            // Every output directory gets the same md5sums covering all media files of the run,
            // one "hex *name" line each in name order.
            if (checksums.size() > 0) {
                listener.onMessage("Writing " + Messages2.decorateDefault("md5sums") + ".", false);
                for (Iterator it = outputDirs.iterator(); it.hasNext(); ) {
                    File dir = (File) it.next();
                    try {
                        PrintWriter writer =
                                new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(dir, "md5sums")), "UTF-8"));
                        for (Iterator it2 = checksums.entrySet().iterator(); it2.hasNext(); ) {
                            Map.Entry entry = (Map.Entry) it2.next();
                            writer.println(entry.getValue() + " *" + entry.getKey());
                        }
                        writer.close();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each output directory receives a header followed by one line per produced media
            // file, in build order.
            if (configEntryWriters.size() > 0) {
                listener.onMessage("Writing " + Messages2.decorateDefault(outputFileName) + ".", true);
                for (Iterator it = outputDirs.iterator(); it.hasNext(); ) {
                    File dir = (File) it.next();
                    try {
                        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(dir, outputFileName)), "UTF-8"));
                        writer.println("# List of generated media files. The columns are tab-separated:");
                        writer.println("# id | media file type | display name | media file path");
                        for (Iterator it2 = configEntryWriters.iterator(); it2.hasNext(); ) {
                            ConfigEntryWriter entryWriter = (ConfigEntryWriter) it2.next();
                            entryWriter.writeTo(writer);
                        }
                        writer.close();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The temp directory is removed before updates.xml is written, so the descriptor is
            // built only from the collected entries.
            listener.onProgress("Cleaning up", 1.0F);
            deleteTempDirectory();
            if (configEntries.size() > 0) {
                listener.onMessage("Writing " + Messages2.decorateDefault("updates.xml") + ".", false);

                // Empty unless the installer uses an auto-update base URL; the empty value also
                // selects the "same directory" wording below.
                String urlAsDefault = installerConfig.isUseAutoUpdateBaseUrl() ? installerConfig.getAutoUpdateBaseUrl(true).trim() : "";
                for (Iterator it = outputDirs.iterator(); it.hasNext(); ) {
                    File dir = (File) it.next();
                    File updateFile = new File(dir, "updates.xml");
                    UpdateDescriptorWriter.write(new UpdateDescriptorImpl(configEntries, urlAsDefault), updateFile, config);
                }
                String url;
                // Tries the resolved descriptor URL first and falls back to the unresolved value
                // if resolution throws anything.
                try {
                    url = installerConfig.getAutoUpdateDescriptorUrl(true).trim();
                } catch (Exception e) {
                    url = installerConfig.getAutoUpdateDescriptorUrl(false).trim();
                }
                // Upload instructions appear only when a descriptor URL is configured.
                if (!url.isEmpty()) {
                    listener.onMessage("Please upload " + Messages2.decorateDefault("updates.xml") + " to " + Messages2.decorateWithKey(url, url), false);
                    String baseUrlString =
                            urlAsDefault.isEmpty() ? "the same directory." : Messages2.decorateWithKey(urlAsDefault, urlAsDefault);
                    listener.onMessage("and upload all generated media files to " + baseUrlString, false);
                    listener.onMessage("", false);
                }

            }
        } catch (BuildException2 e) {
            throw e;
        } catch (Throwable t) {
            throw new BuildException2(t);
        }
    }

    /**
     * Honours the selection like the build loop and compares the platform string exactly, e.g.
     * "windows" or "macos".
     */
    private boolean containsPlatform(final String platform, final Collection mediaFileConfigs) {
        for (Iterator it = mediaFileConfigs.iterator(); it.hasNext(); ) {
            InstallerMediaConfig mediaFileConfig = (InstallerMediaConfig) it.next();
            if (selectedMediaFiles != null && !selectedMediaFiles.contains(mediaFileConfig)) {
                continue;
            }
            if (mediaFileConfig.getPlatform().equals(platform)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares resolved application ids of enabled merged projects with the main project; a match
     * only produces a warning and never stops the build.
     */
    private void warnMergedProjects() throws IOException {
        String applicationId = config.getApplicationsSection().getApplicationId(true);
        for (Iterator it = config.getApplicationsSection().getMergedProjects().getProjects().iterator(); it.hasNext(); ) {
            MergeProject mergeProject = (MergeProject) it.next();
            if (mergeProject.isEnabled() && applicationId.equals(config.getProjectFor(mergeProject).getApplicationsSection().getApplicationId(true))) {
                listener.onMessage(Messages2.decorateHeading("[WARNING] The merged project \"" + mergeProject.getName(true) + "\" has" +
                        " the same application ID as the main project. This can lead to problems at runtime."), false);
            }
        }
    }

    /**
     * The length is read when the entry is created, so this must run after the media file reaches
     * its final place. The sixth argument is true for any builder other than MediaFileBuilder.
     */
    private MediaUpdateEntry createEntry(InstallerMediaConfig mediaFileConfig, LauncherCompiler mediaFileCompiler, File mediaFile, String externalDownloadURL, String groupId) throws IOException {
        return new MediaUpdateEntry(groupId, config.getApplicationsSection().getVersion(true), mediaFile.getName(), mediaFile.length(),
                externalDownloadURL, !(mediaFileCompiler instanceof MediaFileBuilder), mediaFileConfig.getAutoUpdateSettings(), config.getInstallerSection().getAutoUpdateSettings(),
                config.getApplicationsSection());
    }

    /**
     * Prints hints only for a bundled JreSettings that is not external and has a non-empty URL; it
     * shows the locally resolved bundle path together with that URL.
     */
    private void printDownloadInstructions(JreSource jreBundle) throws FileNotFoundException {
        if (jreBundle.isBundled() && jreBundle instanceof JreSettings) {
            JreSettings jreConfiguration = (JreSettings) jreBundle;
            if (jreConfiguration.isExternal()) {
                return;
            }
            String url = jreConfiguration.getJreURL(true);
            if (url.length() == 0) {
                return;
            }
            File file = resolveFile(jreConfiguration.getIncludedJre(true));
            listener.onMessage("", false);
            listener.onMessage(Messages2.decorateNote("Important:") + " Please make sure that the file", false);
            listener.onMessage("    " + Messages2.decorateDefault(file.getPath()), false);
            listener.onMessage("can be downloaded from", false);
            if (url.length() > 0) {
                listener.onMessage("    " + Messages2.decorateDefault(url), false);
            }
        }
    }

    @Override
    protected void deleteTempDirectory() {
        if (!buildOptions.isKeepTempFiles()) {
            IoUtil.deleteDirectory(tempDirectory);
        }
    }

    /**
     * Reflects the media file currently being built; builders read these values during their own
     * build.
     */
    public File getTempSetDir() {
        return tempSetDir;
    }

    public FileCollector getFileWriter() {
        return fileWriter;
    }

    public JarPacker getPacker() {
        return packer;
    }

    @Override
    protected String getTempPrefix() {
        return "install4j";
    }

    /**
     * Gives the builder 0 to 0.9 of the range to produce its output, then picks and claims the
     * final path. Outside test runs it moves the file, moves or reuses its content files, and
     * records the remaining entries as reuse candidates for later media files.
     */
    private File createMediaFile(LauncherCompiler mediaFileCompiler, ProgressRange p) throws BuildException2, InterruptedException, IOException {
        listener.onProgress(null, p.toAbsolute(0.0F));
        // The path map and source file map are set before getOutputFile so the builder sees
        // entries added meanwhile, such as generated VM options files.
        mediaFileCompiler.setProperties(fileWriter.getPathToEntry());
        mediaFileCompiler.setOverrides(fileWriter.getSourceFileMap());
        File outputFile = mediaFileCompiler.getOutputFile(new ProgressRange(0.0F, 0.9F, p));
        File mediaFile = null;
        if (outputFile != null) {
            mediaFile = new File(outputDir, outputFile.getName());
            // In a test run the output directory is never created, so a missing directory also
            // triggers this fallback to a subdirectory of java.io.tmpdir.
            if (!outputDir.isDirectory() || !outputDir.canWrite()) {
                File tmpDir = new File(System.getProperty("java.io.tmpdir"), "install4j");
                tmpDir.mkdir();
                listener.onMessage(Messages2.decorateHeading("[WARNING] Cannot write to directory ") + Messages2.decorateDefault(outputDir.getPath()) + Messages2.decorateHeading("."), false);
                listener.onMessage(Messages2.decorateHeading("[WARNING] Writing media file to ") + Messages2.decorateDefault(tmpDir.getPath()) + Messages2.decorateHeading(" instead."), false);
                listener.onMessage("", false);
                mediaFile = new File(tmpDir, outputFile.getName());
            }
            // Canonical paths catch two media files mapping to the same file through different
            // spellings or the temp fallback.
            if (!createdFilePaths.add(mediaFile.getCanonicalPath())) {
                throw new BuildException2("Media file " + mediaFile.getCanonicalPath() + " has already been created.");
            }
        }
        if (buildOptions.isTestRun()) {
            listener.onMessage(Messages2.decorateNote("Test run only.") + " Media file is not copied to final destination.", false);
        } else {
            if (outputFile != null) {
                listener.onMessage("Moving media files to media directory " +
                        Messages2.decorateBold(mediaFile.getParentFile().getCanonicalPath()), false);
                checkCancelled();

                // A copy, because sumUnmatchedSizes removes reused entries from this list and the
                // builder's own list must stay untouched.
                List entries = new ArrayList(mediaFileCompiler.getEntries());
                List existingFiles = new ArrayList();
                // Total bytes to report: the media file plus content files not reused, e.g. a 100
                // MB file with two 10 MB entries, one of them reused, gives 110 MB.
                long totalFileSize = outputFile.length() + sumUnmatchedSizes(entries, existingFiles);
                CompileProgressListener progressListener =
                        new CompileProgressListener(this, totalFileSize, new ProgressRange(0.9F, 1.0F, p));

                // The target is deleted first so the rename can succeed. If renaming fails, e.g.
                // across file systems, the file is copied with progress; after a rename, the whole
                // size is reported at once.
                mediaFile.delete();
                if (!outputFile.renameTo(mediaFile)) {
                    IoUtil.copy(outputFile, mediaFile, progressListener);
                } else {
                    progressListener.bytesCopied(mediaFile.length());
                }
                // Content files go first because copyCommonFiles relocates files that earlier
                // media files left in their own data directories.
                copyContentFiles(mediaFileCompiler, entries, existingFiles, progressListener);
                copyCommonFiles(existingFiles);
                // A clickable link is offered only in GUI mode and only when the host can run the
                // file: .exe on Windows, .sh on systems that are neither Windows nor macOS.
                if (Install4JApplication.getInstance().isGuiMode() &&
                        ((SystemInfo.isWindows() && mediaFile.getName().endsWith(".exe")) || (!SystemInfo.isWindows() && !SystemInfo.isMacOs() && mediaFile.getName().endsWith(".sh")))) {
                    listener.onMessage("The name of the media file is " + Messages2.decorateWithKey(mediaFile.getCanonicalPath(), mediaFile.getName().trim()) + " (click to execute)",
                            false);
                } else {
                    listener.onMessage("The name of the media file is " + Messages2.decorateTitle(mediaFile.getName()) + ".", false);
                }
                listener.onMessage("The size of the media file is " + formatSize(mediaFile.length()), false);
                // Every entry left after reuse matching becomes a candidate for later media files;
                // keys already narrowed to one match silently keep that single entry.
                for (Iterator it = entries.iterator(); it.hasNext(); ) {
                    FileEntry entry = (FileEntry) it.next();
                    List existingFilesForKey = (List) reusableFiles.get(entry.getKey());
                    if (existingFilesForKey == null) {
                        existingFilesForKey = new ArrayList();
                        reusableFiles.put(entry.getKey(), existingFilesForKey);
                    }
                    // lists narrowed to a single match are immutable
                    try {
                        existingFilesForKey.add(entry);
                    } catch (UnsupportedOperationException e) {
                    }
                }
            } else {
                // Reached only outside test runs when the builder returned no output file.
                listener.onMessage("No media file was produced", true);
            }
        }
        return mediaFile;
    }

    /**
     * Relocates files shared with earlier media files out of their data directory, found as
     * outputDir/label/file name, into common_files.dat under the name common_files.<key>.dat. A
     * file already moved for an earlier media file is only listed. Checksums follow the rename.
     */
    private void copyCommonFiles(List fileEntries) throws BuildException2, IOException, InterruptedException {
        File targetDir = new File(outputDir, "common_files.dat");
        if (fileEntries.size() > 0) {
            targetDir.mkdir();
            // Cleaned only once per run; cleaning again would delete files moved here for earlier
            // media files.
            if (commonFilesPending) {
                IoUtil.cleanDirectory(targetDir);
                commonFilesPending = false;
            }
            listener.onMessage("Using common content files from " + Messages2.decorateTitle(targetDir.getName()) + ":", false);
        }
        listener.onFinish("  ");
        for (Iterator it = fileEntries.iterator(); it.hasNext(); ) {
            FileEntry entry = (FileEntry) it.next();
            // Built from the current outputDir, so reuse only finds files when the earlier media
            // file used the same output directory.
            File existingFile = new File(new File(outputDir, entry.getLabel()), entry.getFile().getName());
            File newFile = new File(targetDir, "common_files." + entry.getKey() + ".dat");
            if (existingFile.exists()) {
                if (getConfig().getApplicationsSection().isCreateMd5Sums()) {
                    checksums.put(newFile.getName(), checksums.remove(existingFile.getName()));
                }
                if (!existingFile.renameTo(newFile)) {
                    IoUtil.copyFile(existingFile, newFile);
                    existingFile.delete();
                }
            }
            listener.onMessage(Messages2.decorateTitle(newFile.getName()), false);
        }
        if (fileEntries.size() > 0) {
            listener.onMessage("", false);
        }
        listener.onDone();
    }

    /**
     * Moves this media file's unshared content files into the directory named by the builder's
     * data file name. The directory is cleaned first when there is anything to move and deleted
     * when every entry was reused, leaving nothing of its own.
     */
    private void copyContentFiles(LauncherCompiler mediaFileCompiler, List fileEntries, List existingFiles, CompileProgressListener progressListener) throws BuildException2, IOException, InterruptedException {
        File targetDir = new File(outputDir, mediaFileCompiler.getDataFileName());
        if (fileEntries.size() > 0) {
            targetDir.mkdir();
            IoUtil.cleanDirectory(targetDir);
            listener.onMessage("Copying content files to " + Messages2.decorateTitle(targetDir.getName()) + ":", false);
            InstallerMediaConfig mediaFileConfig = mediaFileCompiler.getMediaFile();
            if (mediaFileConfig instanceof ContentMediaConfig) {
                ContentMediaConfig contentFileConfig = (ContentMediaConfig) mediaFileConfig;
                // Only downloadable content media files print the URL from which the copied files
                // must be served.
                if (contentFileConfig.getContentFilesType() == ContentFilesType.DOWNLOADABLE) {
                    listener.onMessage("", false);
                    listener.onMessage(Messages2.decorateNote("Important:") + " Please make sure that the following files can be downloaded from ", false);
                    listener.onMessage("", false);
                    listener.onMessage("    " + Messages2.decorateDefault(contentFileConfig.getDownloadURL(true)), false);
                    listener.onMessage("", false);
                }
            }
        } else if (existingFiles.size() > 0) {
            IoUtil.deleteDirectory(targetDir);
        }
        listener.onFinish("  ");
        for (Iterator it = fileEntries.iterator(); it.hasNext(); ) {
            FileEntry entry = (FileEntry) it.next();
            File movedFile = entry.getFile();
            // The checksum is taken from the source before it is moved, under the same name it
            // keeps in the target.
            if (getConfig().getApplicationsSection().isCreateMd5Sums()) {
                checksums.put(movedFile.getName(), ChecksumUtil.md5(movedFile));
            }
            File newFile = new File(targetDir, movedFile.getName());
            newFile.delete();
            if (!movedFile.renameTo(newFile)) {
                IoUtil.copy(movedFile, newFile, progressListener);
            } else {
                progressListener.bytesCopied(newFile.length());
            }
            listener.onMessage(Messages2.decorateTitle(movedFile.getName()), false);
        }
        if (fileEntries.size() > 0) {
            listener.onMessage("", false);
        }
        listener.onDone();
    }

    /**
     * Splits entries in place: a match from an earlier media file moves its earlier entry into
     * existingEntries and removes the entry through the iterator, so the list must be mutable. The
     * return value sums the sizes of the entries left.
     */
    private long sumUnmatchedSizes(List entries, List existingEntries) {
        long sum = 0;
        for (Iterator it2 = entries.iterator(); it2.hasNext(); ) {
            FileEntry entry = (FileEntry) it2.next();
            FileEntry matchedEntry = findReusableFile(entry);
            if (matchedEntry != null) {
                existingEntries.add(matchedEntry);
                it2.remove();
            } else {
                sum += entry.getFile().length();
            }
        }
        return sum;
    }

    /**
     * Returns the first earlier entry with the same key and the same attributes, or null when the
     * key is unknown or no attributes match.
     */
    private FileEntry findReusableFile(FileEntry entry) {
        List eqKeyFiles = (List) reusableFiles.get(entry.getKey());
        if (eqKeyFiles != null) {
            for (Iterator it = eqKeyFiles.iterator(); it.hasNext(); ) {
                FileEntry fileEntry = (FileEntry) it.next();
                if (fileEntry.hasSameAttributes(entry)) {
                    // later media files with this key reuse the same common file
                    reusableFiles.put(entry.getKey(), Collections.singletonList(fileEntry));
                    return fileEntry;
                }
            }
        }
        return null;
    }

    /**
     * Integer division picks the unit: 1,572,864 bytes gives "1.5 MB", 900,000 bytes gives
     * 900000/1024 = 878 "KB", and anything under 1024 bytes shows "0 KB".
     */
    private String formatSize(long size) {
        if (size / 1024 / 1024 > 0) {
            return sizeFormat.format(1d * size / 1024d / 1024d) + " MB";
        } else {
            return String.valueOf(size / 1024) + " KB";
        }
    }

    /**
     * Creates the temp directory through the base class before any media file is built; a test run
     * only adds a notice.
     */
    private void checkTempDirectory() throws BuildException2 {
        createTempDirectory();

        listener.onMessage("", true);
        listener.onMessage("Directory for temporary media files is " + Messages2.decorateBold(tempDirectory.toString()), true);
        if (buildOptions.isTestRun()) {
            listener.onMessage("Test run only. Media output directory is not checked.", true);
        }
    }

    /**
     * An application-wide media directory override wins; otherwise the configured media dir is
     * resolved through getTempFile. Outside test runs the directory is created if needed, and
     * failure to create it aborts the build.
     */
    private void prepareOutputDir() throws BuildException2 {
        String mediaDirOverride = Install4JApplication.getInstance().getMediaDirectoryOverride();
        if (mediaDirOverride == null) {
            mediaDirOverride = getTempFile(config.getApplicationsSection().getMediaDir(true)).getPath();
        }
        outputDir = new File(mediaDirOverride).getAbsoluteFile();
        if (!buildOptions.isTestRun()) {
            if (!outputDir.exists()) {
                if (!outputDir.mkdirs()) {
                    throw new BuildException2("Media file output directory " + outputDir.getPath() + " cannot be created.");
                } else {
                    listener.onMessage("Created media file output directory " + Messages2.decorateDefault(outputDir.getPath()), false);
                    listener.onMessage("", false);
                }
            }
            listener.onMessage("Directory for final media files is " + Messages2.decorateBold(outputDir.toString()), true);
            // Registered so the final listings land here; as a set, repeated media files in the
            // same directory register it once.
            outputDirs.add(outputDir);
        }
    }

    public ProjectConfig2 getConfig() {
        return config;
    }

    public File getOutputDir() {
        return outputDir;
    }

    /**
     * Lets builders report byte progress into a sub-range of their own progress.
     */
    public CompileProgressListener newProgressListener(long totalSize, ProgressRange p) {
        return new CompileProgressListener(this, totalSize, p);
    }

    /**
     * Returns true only when it generated a new file. An existing file is rewritten with the
     * requested line endings and, unless the mode is NONE, triggers a warning that the configured
     * content is ignored. A missing file is generated from the template or configured content, and
     * mode NONE returns false.
     */
    public boolean handleVmOptionsFile(LauncherConfig launcherConfig, File vmOptionsFile, boolean useCrLf) throws BuildException2, IOException {
        VmOptionsConfig vmOptionsConfiguration = launcherConfig.getVmOptions();
        if (vmOptionsFile.exists()) {
            adaptVmOptionsFile(vmOptionsFile, useCrLf);
            if (vmOptionsConfiguration.getMode() != VmOptionsMode.NONE) {
                listener.onMessage(Messages2.decorateHeading("[Warning] \"" + Messages2.decorateHeading(vmOptionsFile.getName()) + "\" already exists, it will not be generated as specified in the launcher wizard."), false);
            }
        } else {
            switch (vmOptionsConfiguration.getMode()) {
                case TEMPLATE:
                    writeVmOptionsFile(vmOptionsFile, getVmOptionsTemplate(), useCrLf, launcherConfig);
                    return true;
                case CONTENT:
                    writeVmOptionsFile(vmOptionsFile, vmOptionsConfiguration.getContent(true), useCrLf, launcherConfig);
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Lines are joined with "\n"; writeVmOptionsFile splits on it and applies the requested line
     * ending.
     */
    private String getVmOptionsTemplate() {
        return "# Enter one VM parameter per line\n" + "# For example, to adjust the maximum memory usage to 512 MB, uncomment the following line:\n" + "# -Xmx512m\n" + "# To include another file, uncomment the following line:\n" + "# -include-options [path to other .vmoption file]\n";
    }

    /**
     * After writing the file, registers a generated config entry in the FileCollector held in
     * fileWriter, under the launcher's entry path with platform separators and ".vmoptions"
     * appended, e.g. "bin/app" becomes "bin\app.vmoptions" on Windows. It is removed on uninstall
     * only if it was created and not during an update.
     */
    private void writeVmOptionsFile(File vmOptionsFile, String content, boolean useCrLf, LauncherConfig launcherConfig) throws BuildException2, IOException {
        listener.onMessage("Generating VM options file " + Messages2.decorateDefault(vmOptionsFile.getName()) + ".", false);
        writeLines(vmOptionsFile, Arrays.asList(content.split("\n")), useCrLf);
        VmOptionsConfig vmOptionsConfiguration = launcherConfig.getVmOptions();
        String path = InstallerPaths.getEntryPath(launcherConfig, this);
        path = path.replace('/', File.separatorChar);
        path += ".vmoptions";
        ConfigFileEntry fo = new ConfigFileEntry(vmOptionsConfiguration.getFileMode(), vmOptionsConfiguration.getOverwriteMode());
        fo.setResolved(true);
        fo.setUninstallMode(UninstallMode.IF_CREATED_BUT_NOT_FOR_UPDATE);
        fo.setGenerated(true);
        fileWriter.getPathToEntry().put(path, fo);
    }

    /**
     * Only regular files are rewritten; the modification time the file had before rewriting is
     * restored afterwards.
     */
    public void adaptVmOptionsFile(File vmOptionsFile, boolean useCrLf) throws BuildException2 {
        if (vmOptionsFile.isFile()) {
            listener.onMessage("Adapting VM options file " + Messages2.decorateDefault(vmOptionsFile.getName()) + " for cross-platform use.", false);
            long lastMod = vmOptionsFile.lastModified();
            writeLines(vmOptionsFile, readLines(vmOptionsFile), useCrLf);
            vmOptionsFile.setLastModified(lastMod);
        }
    }

    /**
     * Uses the platform default charset; readLine drops "\n", "\r\n" and "\r", so lines come back
     * without endings and can be re-terminated uniformly.
     */
    private List readLines(File vmOptionsFile) throws BuildException2 {
        List lines = new ArrayList();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(vmOptionsFile)));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new BuildException2("Error reading VM options file " + vmOptionsFile, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return lines;
    }

    /**
     * Every line, the last included, gets a line ending. PrintWriter methods do not throw, so only
     * opening the file can raise the IOException handled here.
     */
    private void writeLines(File vmOptionsFile, List lines, boolean useCrLf) throws BuildException2 {
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(new FileOutputStream(vmOptionsFile));
            for (Iterator it = lines.iterator(); it.hasNext(); ) {
                String line = (String) it.next();
                printWriter.write(line);
                // CR before LF for Windows line endings
                if (useCrLf) {
                    printWriter.write(13);
                }
                printWriter.write(10);
            }
        } catch (IOException e) {
            throw new BuildException2("Error writing VM options file " + vmOptionsFile, e);
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    /**
     * Returns null when signing is disabled globally or for this platform, and otherwise the
     * cached source if present. It builds the source from the certificate files and keeps asking
     * for passwords until it unlocks; a null password or a wrong preset password ends the build.
     */
    public CertificateSource getSigner(KeystorePlatform keystorePlatform) throws BuildException2 {
        if (buildOptions.isSigningDisabled()) {
            return null;
        }
        CodeSigningSettings codeSigningSettings = config.getApplicationsSection().getExtraOptions();
        if (keystorePlatform == KeystorePlatform.WINDOWS && !codeSigningSettings.getWindowsEnabled()) {
            return null;
        }
        if (keystorePlatform == KeystorePlatform.MACOS && !codeSigningSettings.getMacEnabled()) {
            return null;
        }

        try {
            CertificateSource existing = (CertificateSource) signingKeyStores.get(keystorePlatform);
            if (existing != null) {
                return existing;
            }

            CertificateSource certificateSource;
            // Any platform other than WINDOWS is handled as macOS, reading its PKCS12 file.
            if (keystorePlatform == KeystorePlatform.WINDOWS) {
                if (codeSigningSettings.getWindowsKeySource() == KeyStoreType.PKCS12) {
                    certificateSource = new Pkcs12CertificateSource(resolveCertificateFile(codeSigningSettings.getWindowsPkcs12File(true)));
                } else {
                    certificateSource = new PkcsCertificateSource(
                            resolveCertificateFile(codeSigningSettings.getWindowsPvkFile(true)), resolveCertificateFile(codeSigningSettings.getWindowsSpcFile(true)));
                }
            } else {
                certificateSource = new DeveloperIdCertificateSource(resolveCertificateFile(codeSigningSettings.getMacPkcs12File(true)));
            }

            String passwordError = null;
            // Checked again after each attempt; a failed unlock stores the error so the next
            // prompt can show it.
            while (certificateSource.requiresPassword()) {
                boolean presetPassword = false;
                String password;
                if (Install4JApplication.getInstance().isGuiMode()) {
                    password = askKeyStorePassword(keystorePlatform, passwordError);
                } else {
                    // Outside GUI mode a password from the platform options is tried exactly once
                    // before falling back to a console prompt.
                    String presetKeyStorePassword = (String) Install4JApplication.getInstance().getPlatformOptions().get(keystorePlatform);
                    if (presetKeyStorePassword != null) {
                        password = presetKeyStorePassword;
                        presetPassword = true;
                    } else {
                        password = askPrivateKeyPassword(keystorePlatform, passwordError);
                    }
                }
                if (password == null) {
                    throw new BuildException2(true);
                }
                try {
                    certificateSource.unlock(password);
                } catch (PasswordException e) {
                    passwordError = e.getMessage();
                    if (presetPassword) {
                        throw new BuildException2(passwordError + " (" + keystorePlatform.getDisplayName() + ")");
                    }
                }

            }

            // Cached only after a successful unlock, so a cancelled or failed attempt prompts
            // again next time.
            signingKeyStores.put(keystorePlatform, certificateSource);
            return certificateSource;
        } catch (CertificateSourceException e) {
            throw new BuildException2(e);
        }
    }

    /**
     * Resolves the name relative to the project through FileUtils and fails early with the full
     * path if the file is missing.
     */
    private File resolveCertificateFile(String fileName) throws BuildException2 {
        File certificateFile = FileUtils.resolveFile(fileName, config);
        if (!certificateFile.exists()) {
            throw new BuildException2("The certificate file " + certificateFile.getPath() + " does not exist.");
        }
        return certificateFile;
    }

    /**
     * Shows the previous unlock error in the dialog; getSigner treats a null result as cancelling
     * the build.
     */
    private String askKeyStorePassword(KeystorePlatform keystorePlatform, String errorMessage) {
        return InputDialog.showPasswordDialog(GuiUtils.getParentWindow(), "Enter the password for the " + keystorePlatform.getDisplayName() + " key store. It will not be stored on disk.", errorMessage, "Enter Password", "", null, null);
    }

    /**
     * Prints the previous error and a banner naming the command line option and task attribute
     * that avoid the prompt; a cancelled console prompt ends the build just like a null password.
     */
    private String askPrivateKeyPassword(KeystorePlatform keystorePlatform, String errorMessage) throws BuildException2 {
        ConsoleImpl console = ConsoleImpl.getInstance();
        try {
            if (errorMessage != null) {
                console.println(errorMessage);
            }
            console.println(HtmlUtils.repeat("-", 78));
            console.println("The private key is encrypted. To avoid manual intervention, set the");
            console.println("\"" + keystorePlatform.getKeystoreOption() + "\" command line option or the ");
            console.println("\"" + keystorePlatform.getPropertyName() + "\" ant task attribute. ");
            console.println(HtmlUtils.repeat("-", 78));

            return console.askPassword("Enter the password for the " + keystorePlatform.getDisplayName() + " key store:", null);
        } catch (UserCanceledException e) {
            throw new BuildException2(true);
        }
    }


}
