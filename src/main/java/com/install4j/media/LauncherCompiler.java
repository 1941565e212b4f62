/*
 * Base for media-file compilers that turn a project's launchers and custom installer applications
 * into executables. build() must run first, because it fixes the localization and the sanitized
 * media file pattern; until then both stay null. compileAllLaunchers chooses the launchers and
 * applications for this media file, including those from merged projects, and splits its progress
 * range among them. It sends each one through prepareLauncher, which adjusts the config (splash
 * size, bundled JRE search, VM options) and then calls the subclass's buildLauncher.
 * createRuntimeJar either copies the runtime JAR or trims it down to the entry points and the
 * classes that enabled beans need.
 */
package com.install4j.media;

import com.melmedor.ProgressListener;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;
import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.app.splash.ExecutionLevel;
import com.app.splash.JavaConfig;
import com.app.splash.MessageCatalog;
import com.app.splash.Project;
import com.app.splash.ResourceId;
import com.app.splash.SplashSettings;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.DirectoryLocation;
import com.torsara.config.LanguageSettings;
import com.torsara.config.LocationConfig;
import com.torsara.config.ScanDirectoryConfig;
import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.classpath.ClassPathEntry;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.ProgressRange;
import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ArchiveItem;
import com.install4j.config.beans.ResourceItem;
import com.install4j.config.beans.ScanDirectoryItem;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.fragment.VmOptionsMode;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.LauncherIdHolder;
import com.install4j.config.settings.MergeProject;
import com.install4j.export.config.AbstractConfigExporter;
import com.install4j.archive2.ExternalFileLocator;
import com.install4j.archive2.FileListResolver;
import com.install4j.archive2.InstallerPaths;
import com.install4j.archive2.JarTrimmer;
import com.install4j.archive2.Messages2;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.install4j.runtime.beans.applications.VistaExecutionLevel;
import com.install4j.runtime.installer.Installer;
import com.install4j.runtime.installer.Uninstaller;
import com.install4j.runtime.launcher.FirstRun;
import com.install4j.runtime.launcher.Launcher;
import com.install4j.runtime.launcher.MacLauncher;
import com.install4j.runtime.launcher.WinLauncher;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Subclasses supply the launcher build, the output file, the suffix and the entries. The launcher,
 * skipped-launcher and custom-application lists are filled by compileAllLaunchers, and the getters
 * return these live lists.
 */
public abstract class LauncherCompiler {

    public static final String JRE_DIR = "jre";
    /**
     * JRE_DIR with a trailing slash, for paths below the bundled JRE directory.
     */
    protected static final String JRE_PREFIX = JRE_DIR + "/";

    private InstallerMediaConfig mediaFile;
    private MediaFileBuilder2 buildContext;
    /**
     * Stays null until resolveMediaFilePattern runs from build().
     */
    private String mediaFilePattern = null;
    private Map properties;
    private Map overrides;
    /**
     * Filled during compileAllLaunchers. launchers gets every config handed to buildLauncher,
     * skippedLaunchers the external ones, and customApplications each custom application
     * processed, whether it could be compiled or not.
     */
    private List launchers = new ArrayList();
    private List skippedLaunchers = new ArrayList();
    private List customApplications = new ArrayList();
    private LanguageSettings localization;
    /**
     * Created as MD5 in the constructor and protected so that subclasses can update it; getDigest
     * returns its result.
     */
    protected MessageDigest digest;

    /**
     * Main class of every launcher built for a custom application; the bean's own class name goes
     * first in the arguments instead.
     */
    private static final String APPLICATION_CLASS = "com.install4j.runtime.installer.Application";

    protected LauncherCompiler(InstallerMediaConfig mediaFile, MediaFileBuilder2 buildContext) {
        this.mediaFile = mediaFile;
        this.buildContext = buildContext;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * Order matters only for failures: an unknown language override stops the build before the
     * media file name is checked.
     */
    public void build() throws BuildException2 {
        initLocalization();
        resolveMediaFilePattern();
    }

    /**
     * Compiles one prepared launcher within the given progress range; the returned entries are
     * appended to the list that compileAllLaunchers returns.
     */
    protected abstract Collection buildLauncher(LauncherConfig launcherConfig, ProgressRange progressSpace) throws BuildException2, InterruptedException, IOException;

    public abstract File getOutputFile(ProgressRange progressSpace) throws BuildException2, InterruptedException, IOException;

    public abstract String getFileSuffix();

    public abstract List getEntries();

    protected abstract AbstractConfigExporter getBuildConfig() throws BuildException2;

    protected abstract File getBuildDir();

    public final String getMediaFilePattern() {
        return mediaFilePattern;
    }

    public final InstallerMediaConfig getMediaFile() {
        return mediaFile;
    }

    public final MediaFileBuilder2 getBuildContext() {
        return buildContext;
    }

    public LanguageSettings getLocalization() {
        return localization;
    }

    public List getLaunchers() {
        return launchers;
    }

    public List getSkippedLaunchers() {
        return skippedLaunchers;
    }

    public List getCustomApplications() {
        return customApplications;
    }

    public Map getProperties() {
        return properties;
    }

    public final void setProperties(Map properties) {
        this.properties = properties;
    }

    protected final int getCompressionLevel() {
        return getProject().getApplicationsSection().getCompressionLevel();
    }

    protected final boolean shouldShrinkRuntime() {
        // Shrinking requires LZMA compression and is turned off for test runs.
        return getProject().getApplicationsSection().isLzmaCompression() && !getBuildContext().getBuildOptions().isTestRun();
    }

    /**
     * A LauncherIdHolder media file builds only the one launcher it names and fails if that
     * launcher is missing. Other media files take every launcher that isn't excluded, plus
     * launchers and applications from enabled merged projects. The finally block deletes stale
     * files in the dist directory and closes the log section even on cancellation or failure.
     */
    protected final List compileAllLaunchers(ProgressRange progressSpace) throws BuildException2, InterruptedException, IOException {
        List entries = new ArrayList();

        ProgressListener log = getLog();
        log.onMessage("Compiling launchers:", false);
        log.onFinish("  ");
        try {
            List ownLaunchers = new ArrayList();
            // Local list of applications to build; it shadows the field, which records only those
            // actually processed below.
            List customApplications = new ArrayList();
            if (mediaFile instanceof LauncherIdHolder) {
                LauncherConfig launcherConfig = getProject().getLauncherSection().findLauncherById(((LauncherIdHolder) mediaFile).getLauncherId());
                if (launcherConfig == null) {
                    throw new BuildException2("No launcher selected for this media file.");
                }
                ownLaunchers.add(launcherConfig);
            } else {
                for (LauncherConfig launcher : (List<LauncherConfig>) getProject().getLauncherSection().getLaunchers()) {
                    if (!mediaFile.getExcludedLaunchers().contains(launcher.getId())) {
                        ownLaunchers.add(launcher);
                    }
                }
            }
            // Custom applications of the main project are collected for every media file type,
            // LauncherIdHolder included, unless they are excluded by bean id.
            for (ApplicationConfig application : (List<ApplicationConfig>) buildContext.getConfig().getInstallerSection().getApplications()) {
                if (application.isUserApplication() && !mediaFile.getExcludedBeans().contains(application.getId())) {
                    customApplications.add(application);
                }
            }

            // launchers and installer applications of merged projects
            if (!(mediaFile instanceof LauncherIdHolder)) {
                for (MergeProject mergedProjectEntry : (List<MergeProject>) getProject().getApplicationsSection().getMergedProjects().getProjects()) {
                    if (mergedProjectEntry.isEnabled() && (mergedProjectEntry.getMergeLaunchers() || mergedProjectEntry.getMergeInstallerApplications())) {
                        ProjectConfig2 mergedProject = getProject().getProjectFor(mergedProjectEntry);
                        if (!(mediaFile instanceof LauncherIdHolder)) {
                            if (mergedProjectEntry.getMergeLaunchers()) {
                                for (LauncherConfig launcherConfig : (List<LauncherConfig>) mergedProject.getLauncherSection().getLaunchers()) {
                                    // A merged launcher is kept only if its fileset resolves
                                    // against this project; a null result drops it without any
                                    // message.
                                    if (mergedProject.getFileSection().resolveFileSetId(launcherConfig.getFileset(), getProject()) != null) {
                                        ownLaunchers.add(launcherConfig);
                                    }
                                }
                            }
                        }
                        if (mergedProjectEntry.getMergeInstallerApplications()) {
                            for (ApplicationConfig applicationConfig : (List<ApplicationConfig>) mergedProject.getInstallerSection().getApplications()) {
                                if (applicationConfig.isUserApplication() && mergedProject.getFileSection().resolveFileSetId(applicationConfig.getFileset(), getProject()) != null) {
                                    customApplications.add(applicationConfig);
                                }
                            }
                        }
                    }
                }
            }

            float anchor = 0f;
            // Progress is split evenly: 3 launchers and 1 application give steps of 0.25. Math.max
            // keeps the step finite when both lists are empty.
            float step = 1f / Math.max(1, customApplications.size() + ownLaunchers.size());
            for (LauncherConfig launcherConfig : (List<LauncherConfig>) ownLaunchers) {
                getBuildContext().checkCancelled();
                // External launchers are only recorded and take no progress slice. With 4 items of
                // which 1 is external, progress ends at 0.75.
                if (launcherConfig.isExternal()) {
                    skippedLaunchers.add(launcherConfig);
                } else {
                    // Arguments are evaluated left to right, so the slice starts at the old anchor
                    // and ends at the advanced one.
                    ProgressRange tmp = new ProgressRange(anchor, anchor += step, progressSpace);
                    entries.addAll(prepareLauncher(launcherConfig.copy(false), tmp));
                }
            }
            for (ApplicationConfig application : (List<ApplicationConfig>) customApplications) {
                getBuildContext().checkCancelled();

                ProgressRange tmp = new ProgressRange(anchor, anchor += step, progressSpace);
                // An application that can't be compiled still uses its slice and is still recorded
                // in customApplications.
                if (isCompilable(application)) {
                    entries.addAll(prepareLauncher(createApplicationLauncher(application), tmp));
                }
                this.customApplications.add(application);

                // Marks the slice complete, since a skipped application reports no progress of its
                // own.
                log.onProgress(null, tmp.toAbsolute(1f));
            }
        } finally {
            getBuildContext().getFileWriter().deleteStaleFiles(getBuildContext().getDistDir(), getMediaFile(), getBuildContext().getConfig());
            log.onDone();
        }
        return entries;
    }

    /**
     * Subclass hook; the base class compiles every application.
     */
    protected boolean isCompilable(ApplicationConfig applicationConfig) throws IOException {
        return true;
    }

    /**
     * Changes the given config in place, registers it in launchers and then delegates to
     * buildLauncher; the log section opened here is closed in finally.
     */
    private Collection prepareLauncher(LauncherConfig launcherConfig, ProgressRange progressSpace) throws BuildException2, InterruptedException, IOException {
        ProgressListener log = getLog();
        log.onProgress(null, progressSpace.toAbsolute(0f));

        log.onMessage("Compiling launcher '" + Messages2.decorateLabel(launcherConfig.getName(true)) + "':", false);
        log.onFinish("  ");

        SplashSettings splashSettings = launcherConfig.getExecutableConfig().getSplashSettings();
        // The image is read only to store its width and height. A missing or unsupported image
        // logs a warning and leaves the size as it was, instead of failing the build.
        if (splashSettings.getShow()) {
            String bitmapName = splashSettings.resolveBitmapPath(true);
            log.onMessage("Loading splash screen image " + Messages2.decorateDefault(bitmapName) + " to determine its size.", true);
            try {
                BufferedImage image = ImageIO.read(FileUtils.resolveFile(bitmapName, splashSettings));
                // ImageIO.read returns null when no reader handles the format, so this case is
                // turned into an IOException and reaches the same warning.
                if (image == null) {
                    throw new IOException("No image reader for " + bitmapName);
                }
                splashSettings.setWidth(image.getWidth());
                splashSettings.setHeight(image.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
                log.onMessage("[WARNING] could not read " + Messages2.decorateDefault(bitmapName) + " to determine size of splash screen.", false);
            }
        }

        // a bundled JRE is searched first
        List jreSearchEntries = launcherConfig.getExecutableConfig().getJavaConfig().getJreSearch().getEntries();
        // For a bundled JRE, a recursive search of the jre directory goes to index 0 so that it is
        // tried first. The contains check, which relies on DirectoryLocation equality, keeps a
        // second call or an existing entry from adding a duplicate.
        if (mediaFile.getJreSource().isBundled()) {
            DirectoryLocation directoryLocation = new DirectoryLocation(launcherConfig.getContext());
            directoryLocation.setLocation(JRE_DIR);
            directoryLocation.setRecursive(true);
            if (!jreSearchEntries.contains(directoryLocation)) {
                jreSearchEntries.add(0, directoryLocation);
            }
        }
        appendLauncherOptions(launcherConfig);

        try {
            // Registered before the hook and the build run, so a launcher whose build throws is
            // still listed.
            launchers.add(launcherConfig);
            beforeLauncherCompile(launcherConfig);
            return buildLauncher(launcherConfig, progressSpace);
        } finally {
            log.onDone();
        }
    }

    /**
     * Subclass hook called just before buildLauncher; it does nothing here.
     */
    protected void beforeLauncherCompile(LauncherConfig launcherConfig) throws IOException {

    }

    // passes the launcher id and the SWT flag to the launched VM
    private void appendLauncherOptions(LauncherConfig launcherConfig) {
        // Example: existing parameters -Xmx512m, launcher id 42 in the main project and no SWT
        // give -Xmx512m "-Dinstall4j.launcherId=42" -Dinstall4j.swt=false. The result replaces the
        // config's VM parameters.
        JavaConfig javaConfig = launcherConfig.getExecutableConfig().getJavaConfig();
        StringBuilder vmParameters = new StringBuilder();
        vmParameters.append(javaConfig.getVmParameters(false));
        // A separating space is added only when earlier parameters exist.
        if (vmParameters.length() > 0) {
            vmParameters.append(' ');
        }
        vmParameters.append("\"-D").append("install4j.launcherId");
        vmParameters.append('=');
        ProjectConfig2 launcherProject = (ProjectConfig2) launcherConfig.getContext();
        // Reference comparison: a launcher from a merged project carries that project as its
        // context, so its id is prefixed with that project's application id and a colon.
        if (launcherProject != getProject()) {
            vmParameters.append(launcherProject.getApplicationsSection().getApplicationId(true)).append(':');
        }
        vmParameters.append(launcherConfig.getId());
        vmParameters.append("\"");

        vmParameters.append(" -D").append("install4j.swt").append('=').append(launcherConfig.isSwtApp());
        javaConfig.setVmParameters(vmParameters.toString());
    }

    protected final File getLauncherFile(LauncherConfig launcherConfig) throws IOException, BuildException2 {
        // Placed under the dist directory at the entry path that InstallerPaths computes for this
        // launcher and build.
        return new File(getOutputDir(), InstallerPaths.getEntryPath(launcherConfig, buildContext));
    }

    protected final File getOutputDir() {
        return getBuildContext().getDistDir();
    }

    protected final ProjectConfig2 getProject() {
        return getBuildContext().getConfig();
    }

    protected final ProgressListener getLog() {
        return getBuildContext().getListener();
    }

    public void setOverrides(Map overrides) {
        this.overrides = overrides;
    }

    public String getDataFileName() throws BuildException2 {
        // Depends on build() having run; before that, string concatenation with the null pattern
        // yields "null.dat".
        return getMediaFilePattern() + ".dat";
    }

    /**
     * Uses the media file's language settings when it overrides the principal language, otherwise
     * the project's. A sys.languageId value from the environment then replaces the language but
     * keeps the custom localization file already chosen.
     */
    private void initLocalization() throws BuildException2 {
        LanguageSettings defaultLanguageSettings = getProject().getApplicationsSection().getLanguageConfig().getPrincipalLanguage();
        if (mediaFile.isOverridePrincipalLanguage()) {
            localization = mediaFile.getLanguageSettings();
            // Warns when the media file's override leaves out the custom localization file that
            // the project sets.
            if (localization.getCustomLocalizationFile(true).trim().length() == 0 && defaultLanguageSettings.getCustomLocalizationFile(true).trim().length() > 0) {
                getLog().onMessage(Messages2.decorateHeading("[WARNING] The custom localization file specified for the project is not used because the media file definition overrides it to none"), false);
            }
        } else {
            localization = defaultLanguageSettings;
        }

        String languageId = getProject().getEnvironment().getValue("a command line override", "sys.languageId");
        if (languageId != null) {
            ResourceId languageResourceId = MessageCatalog.getInstance().getLanguage(languageId);
            // An unknown language id aborts the build.
            if (languageResourceId == null) {
                throw new BuildException2("Language " + languageId + " does not exist");
            }
            LanguageSettings languageSettings = new LanguageSettings(getProject(), languageResourceId.getId());
            languageSettings.setCustomLocalizationFile(localization.getCustomLocalizationFile(true));
            localization = languageSettings;
        }

        getLog().onMessage("Installer language is " + localization.resolveSettings().getName(), true);
        String customLocalizationFile = localization.getCustomLocalizationFile(true);
        if (customLocalizationFile.trim().length() > 0) {
            getLog().onMessage("Custom localization file is " + Messages2.decorateDefault(customLocalizationFile), true);
        }
    }

    /**
     * A blank media file name falls back to the project pattern, and both blank is an error. The
     * result is sanitized, with dots optionally turned into underscores.
     */
    private void resolveMediaFilePattern() throws BuildException2 {
        ProjectConfig applicationsSection = getProject().getApplicationsSection();
        mediaFilePattern = mediaFile.getMediaFileName(true).trim();
        if (mediaFilePattern.length() == 0) {
            mediaFilePattern = applicationsSection.getMediaFilePattern(true).trim();
        }
        if (mediaFilePattern.length() == 0) {
            throw new BuildException2("Media file pattern cannot be empty");
        }
        boolean replaceDots = applicationsSection.isConvertDotsToUnderscores();
        mediaFilePattern = InstallerPaths.sanitizeFileName(mediaFilePattern, replaceDots);
    }

    public Map getOverrides() {
        return overrides;
    }

    /**
     * Builds a launcher for a custom installer application from its bean. It keeps the same id and
     * fileset, uses no VM options file, is left out of menus, allows a single instance and doesn't
     * redirect streams. Icons, working directory, console mode and execution level come from the
     * bean.
     */
    protected LauncherConfig createApplicationLauncher(ApplicationConfig applicationConfig) throws IOException {
        CustomApplication application = (CustomApplication) applicationConfig.getBean();

        LauncherConfig config = new LauncherConfig(applicationConfig.getContext());
        config.setId(applicationConfig.getId());
        config.setFileset(applicationConfig.getFileset());
        config.getVmOptions().setMode(VmOptionsMode.NONE);
        config.setUnixMode(application.getUnixMode());
        config.setOtherFlag(true);

        String qualifiedCustomEntitlementsFile = applicationConfig.getQualifiedMacEntitlementsFile(true);
        config.setMacEntitlementsFile(qualifiedCustomEntitlementsFile);
        // The entitlements path is always set, but it is switched on only when the path is
        // non-empty.
        if (qualifiedCustomEntitlementsFile != null && qualifiedCustomEntitlementsFile.length() > 0) {
            config.setAddMacEntitlements(true);
        }

        Project executableConfig = config.getExecutableConfig();

        String applicationName = applicationConfig.getExecutableName(true);
        // Falls back to the bean's executable name when the config leaves the name null or empty.
        if (applicationName == null || applicationName.length() == 0) {
            applicationName = application.getExecutableName();
        }

        executableConfig.getApplicationInfo().setApplicationName(applicationName);
        config.setName(applicationName);
        ExecutableConfig launcherConfig = executableConfig.getExecutableConfig();
        
        boolean changeWorkingDirectory = application.isChangeWorkingDir();
        launcherConfig.setChangeWorkingDirectory(changeWorkingDirectory);
        if (changeWorkingDirectory) {
            launcherConfig.setWorkingDirectory(application.getWorkingDir().getPath());
        }
        launcherConfig.setExecutableDir(application.getUsedExecutableDirectory());
        launcherConfig.setName(applicationName);
        launcherConfig.setExecutionLevel(toExecutionLevel(application.getVistaExecutionLevel()));
        config.setExcludeFromMenu(true);
        launcherConfig.setExecutableMode(application.isWindowsConsoleExecutable() ? ExecutableMode.CONSOLE : ExecutableMode.GUI);
        launcherConfig.setRedirectStderr(false);
        launcherConfig.setRedirectStdout(false);
        launcherConfig.setSingleInstance(true);
        launcherConfig.setIconSet(application.isUseCustomIcon());
        if (application.isUseCustomIcon()) {
            config.setIcnsFile(applicationConfig.getQualifiedCustomIcnsFile(true));
            launcherConfig.setIconFile(applicationConfig.getQualifiedCustomIcoFile(true));
            config.setIconImageFiles(FileListResolver.resolveFiles(application.getCustomIconImageFiles(), config));
        }

        JavaConfig javaConfig = executableConfig.getJavaConfig();
        javaConfig.setMainClass(APPLICATION_CLASS);
        // With an empty argument string, trim removes the trailing space left after the class
        // name.
        javaConfig.setArguments((applicationConfig.getBeanClassName() + " " + application.getArguments()).trim());
        // VM parameters are joined with single spaces, and their variables are resolved in the
        // application's own project context.
        javaConfig.setVmParameters(expandVariables(String.join(" ", application.getVmParameters()), applicationConfig.getContext()));
        javaConfig.getEnvironment().setDirectories(Collections.singletonList(".install4j"));

        // Relative mode puts user.jar and the user directory under .install4j, the same directory
        // set as the environment directory just above.
        addUserClasspath(javaConfig, true);

        InstallerPaths.applyJreSettings((ProjectConfig2) applicationConfig.getContext(), executableConfig);
        return config;
    }

    /**
     * Appends user.jar as an archive and user as a scanned directory to the JVM classpath entries,
     * and both fail on error. The relative form prefixes them with .install4j/.
     */
    protected final void addUserClasspath(JavaConfig javaConfig, boolean relative) {
        String prefix = relative ? ".install4j/" : "";
        ArchiveConfig uj = new ArchiveConfig(javaConfig.getContext());
        uj.setLocation(prefix + "user.jar");
        uj.setFailOnError(true);
        javaConfig.getJvmSettings().getEntries().add(uj);

        ScanDirectoryConfig ud = new ScanDirectoryConfig(javaConfig.getContext());
        ud.setLocation(prefix + "user");
        ud.setFailOnError(true);
        javaConfig.getJvmSettings().getEntries().add(ud);
    }

    /**
     * REQUIRE_ADMINISTRATOR and HIGHEST_AVAILABLE map by name; any other value, null included,
     * becomes AS_INVOKER.
     */
    private static ExecutionLevel toExecutionLevel(VistaExecutionLevel vistaExecutionLevel) {
        if (vistaExecutionLevel == VistaExecutionLevel.REQUIRE_ADMINISTRATOR) {
            return ExecutionLevel.REQUIRE_ADMINISTRATOR;
        }
        if (vistaExecutionLevel == VistaExecutionLevel.HIGHEST_AVAILABLE) {
            return ExecutionLevel.HIGHEST_AVAILABLE;
        }
        return ExecutionLevel.AS_INVOKER;
    }

    protected static String expandVariables(String s, ConfigContext configContext) {
        return configContext.getEnvironment().resolve(s);
    }

    protected final File resolveCanonicalFile(String path, ConfigBase context) throws IOException {
        return FileUtils.resolveFile(path, context).getCanonicalFile();
    }

    protected File expandFile(File file) {
        // A null file passes through; otherwise variables in the path are resolved against the
        // main project's environment.
        if (file == null) {
            return null;
        }
        return new File(getProject().getEnvironment().resolve(file.getPath()));
    }

    /**
     * Writes the runtime JAR into the temp set directory. Standalone projects get a trimmed copy
     * that keeps the installer, uninstaller, application and launcher entry points plus the
     * classes of enabled beans; all other projects get a plain copy.
     */
    protected void createRuntimeJar() throws IOException {
        File runtimeJarFile = getRuntimeJarFile();
        File srcFile = Install4JApplication.getInstance().getRuntimeJar();
        ProjectConfig2 project = getProject();
        if (project.isStandalone()) {
            ProgressListener log = getBuildContext().getListener();
            log.onMessage("Shrinking runtime", false);

            // entry points plus the classes of all enabled beans are kept
            final Set keptClasses = new HashSet();
            keptClasses.addAll(Arrays.asList(Installer.class.getName(), Uninstaller.class.getName(), Application.class.getName()));
            keptClasses.add(WinLauncher.class.getName());
            keptClasses.add(MacLauncher.class.getName());

            keptClasses.add(Launcher.class.getName());
            keptClasses.add(FirstRun.class.getName());

            // The collector adds the class names of enabled beans to keptClasses as a side effect
            // of the search.
            project.findBean(new RuntimeClassCollector(this, keptClasses));
            JarTrimmer jarTrimmer = new JarTrimmer(srcFile, runtimeJarFile, keptClasses, Arrays.asList(""), Collections.emptyList(), buildShrinkerConfig());
            Set removedClasses = jarTrimmer.getRemovedClasses();
            // Integer percentage saved: 10,000,000 bytes trimmed to 4,100,000 gives 100 - 41 = 59,
            // because the division truncates.
            int shrinkPercent = (int) (100 - (100L * runtimeJarFile.length()) / srcFile.length());

            log.onMessage("Removed " + removedClasses.size() + " unused classes from the runtime JAR file", true);
            log.onMessage("Shrunk runtime JAR file by " + shrinkPercent + " %", true);
        } else {
            IoUtil.copyFile(srcFile, runtimeJarFile);
        }
    }

    /**
     * Classpath the trimmer analyses against: user.jar from the build directory first, then the
     * entries of this project and of each enabled merged project.
     */
    private ClassPath buildShrinkerConfig() throws IOException {
        ClassPath config = new ClassPath();

        ClassPathEntry uj = new ClassPathEntry();
        uj.setPath(new File(getBuildDir(), "user.jar").getPath());
        config.addEntry(uj);

        ProjectConfig2 projectConfig = getProject();
        addClasspathEntries(config, projectConfig);

        for (ProjectConfig2 mergedProject : (List<ProjectConfig2>) projectConfig.getApplicationsSection().getMergedProjects().getEnabledFiles()) {
            addClasspathEntries(config, mergedProject);
        }
        return config;
    }

    private void addClasspathEntries(ClassPath config, ProjectConfig2 projectConfig) throws IOException {
        // Scan directories add one entry per matched name inside the resolved directory, archives
        // and resources add one entry each, and other item types add nothing.
        for (LocationConfig locationConfig : (List<LocationConfig>) projectConfig.getInstallerSection().getCustomCodeConfig().getItems()) {
            if (locationConfig instanceof ScanDirectoryItem) {
                String[] matches = ((ScanDirectoryItem) locationConfig).listMatchedNames();
                // A null match list adds no entries.
                if (matches != null) {
                    for (int i = 0; i < matches.length; i++) {
                        String match = matches[i];
                        ClassPathEntry entry = new ClassPathEntry();
                        entry.setPath(resolveCanonicalFile(new File(locationConfig.resolveWildcard(getOutputDir()), match).getPath(), locationConfig).getAbsolutePath());
                        config.addEntry(entry);
                    }
                }
            } else if (locationConfig instanceof ArchiveItem || locationConfig instanceof ResourceItem) {
                ClassPathEntry entry = new ClassPathEntry();
                entry.setPath(resolveCanonicalFile(locationConfig.resolveWildcard(getOutputDir()), locationConfig).getAbsolutePath());
                config.addEntry(entry);
            }
        }

        for (LauncherConfig launcherConfig : (List<LauncherConfig>) projectConfig.getLauncherSection().getLaunchers()) {
            if (!launcherConfig.isExternal()) {
                // For each non-external launcher, the executable config is normalized and given
                // the output directory as its base directory before its JVM classpath entries are
                // collected.
                Project executableConfig = launcherConfig.copy(false).getExecutableConfig();
                executableConfig.normalize();
                executableConfig.getApplicationInfo().setBaseDirectory(getOutputDir().getPath());
                new ExternalFileLocator(getBuildContext()).collect(executableConfig.getJavaConfig().getJvmSettings().getEntries(), config);
            }
        }
    }

    protected File getRuntimeJarFile() {
        return new File(getBuildContext().getTempSetDir(), "i4jruntime.jar");
    }

    public byte[] getDigest() {
        // MessageDigest.digest completes the hash and resets the digest, so a second call returns
        // the hash of only the input fed since then.
        return digest.digest();
    }

}
