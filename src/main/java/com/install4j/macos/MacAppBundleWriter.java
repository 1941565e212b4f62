/*
 * Builds a macOS .app bundle for one launcher. generate creates Contents/Resources and
 * Contents/MacOS. It copies in the launcher stub, and for ORACLE_INSTALLER also MainMenu.nib and
 * the lproj folders. It then writes PkgInfo, i4jlauncher.config, Info.plist and app.icns. The
 * Info.plist layout depends on MacLauncherKind: APPLE gets a legacy "Java" dict with one VMOptions
 * string and a Properties dict, while the other kinds get a "JavaVM" dict with
 * VMOptionArray/ArgumentArray and a separate vmoptions.txt. Every bundle-relative path is written
 * against the $APP_PACKAGE placeholder, rooted inside the bundle when appInBundle is set and
 * beside it otherwise. outputDir, sourceDir and bundleIdentifier are only set during generate, so
 * the path getters and getBundleIdentifier depend on it having run.
 */
package com.install4j.macos;

import com.welneria.framework.io.UnixPrintWriter;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.HtmlUtils;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;
import com.app.splash.ConfigBase;
import com.app.splash.ExecutableConfig;
import com.app.splash.JavaConfig;
import com.app.splash.Project;
import com.app.splash.SplashSettings;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.DirectoryConfig;
import com.torsara.config.LanguageConfig;
import com.torsara.config.LanguageSettings;
import com.torsara.config.ScanDirectoryConfig;
import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig;
import com.install4j.config.UserSettings;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.fragment.VmOptionsConfig;
import com.install4j.config.fragment.VmOptionsMode;
import com.install4j.config.variable.VariableKind;
import com.install4j.media.FragmentWriter;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.runtime.launcher.MacLauncher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class MacAppBundleWriter {

    private static final String MACOS_DIR_NAME = "macos";
    public static final String RESOURCES_DIR_NAME = "Resources";

    private static final String ICON_FILE_NAME = "app.icns";
    private static final String PKG_INFO_FILE_NAME = "PkgInfo";
    private static final String LAUNCHER_CONFIG_FILE_NAME = "i4jlauncher.config";
    public static final String MAIN_MENU_NIB_NAME = "MainMenu.nib";
    public static final String MACOS_EXEC_DIR_NAME = "MacOS";

    private String appName;
    private String vmIdPrefix;
    private LauncherConfig entry;
    private MediaFileBuilder2 context;
    /**
     * When true, application files sit under Contents/Resources/app inside the bundle. When false,
     * paths climb out of the bundle via $APP_PACKAGE/../. This choice drives getAppPackagePrefix
     * and getResourceRoot.
     */
    private boolean appInBundle;
    private boolean use32Bit;
    private MacLauncherKind launcherType;
    private File outputDir;
    /**
     * Null until writeInfoPlist runs. It then holds either the launcher's custom identifier or the
     * derived com.install4j.<appId>.<launcherId> value.
     */
    private String bundleIdentifier;
    /**
     * Read only by writeClassPath, which lists scanned directories on disk when an APPLE class
     * path is expanded into individual jars.
     */
    private File sourceDir;

    public MacAppBundleWriter(String appName, boolean appInBundle, String vmIdPrefix, LauncherConfig entry, MediaFileBuilder2 context, boolean use32Bit, MacLauncherKind launcherType) {
        this.appName = appName;
        this.vmIdPrefix = vmIdPrefix;
        this.entry = entry;
        this.context = context;
        this.appInBundle = appInBundle;
        this.use32Bit = use32Bit;
        this.launcherType = launcherType;
    }

    public void generate(File outputDir, File sourceDir) throws IOException, BuildException2 {
        this.sourceDir = sourceDir;
        this.outputDir = outputDir;
        // Records the dist directory as the application's base directory on the launcher's
        // executable config before any of the writing steps run.
        entry.getExecutableConfig().getApplicationInfo().setBaseDirectory(context.getDistDir().getPath());

        // Creating Resources also creates Contents and the .app folder. The later steps write
        // PkgInfo and Info.plist into Contents, the stub into MacOS and config/icon into
        // Resources, and none of them create directories.
        getResourcesDir().mkdirs();
        getMacOsDir().mkdirs();
        copyExecutableAndNib();
        writePkgInfo();
        writeLauncherConfig();
        writeInfoPlist();
        copyIcon();
        // Only non-APPLE kinds get vmoptions.txt, matching the OptionsFile key writeInfoPlist
        // emits for them. APPLE bundles instead fold the options into the VMOptions string via
        // appendVmOptions.
        if (launcherType != MacLauncherKind.APPLE) {
            context.handleVmOptionsFile(entry, new File(getContentsDir(), "vmoptions.txt"), false);
        }
    }

    /**
     * Stores the Properties built by MacPlaceholderResolver (from the launcher, user settings, the
     * project version and appInBundle) as Resources/i4jlauncher.config. The stream is closed in
     * finally even when store throws.
     */
    private void writeLauncherConfig() throws BuildException2, IOException {
        final MacPlaceholderResolver placeholderResolver = new MacPlaceholderResolver(entry, UserSettings.getInstance(), context.getConfig().getApplicationsSection().getVersion(true), appInBundle);
        final Properties properties = placeholderResolver.buildProperties();
        final File destFile = new File(getResourcesDir(), LAUNCHER_CONFIG_FILE_NAME);
        final OutputStream os = new FileOutputStream(destFile);
        try {
            properties.store(os, "install4j launcher config");
        } finally {
            os.close();
        }
    }

    /**
     * Maps the launcher kind to a stub file name in the install4j home "macos" folder. use32Bit
     * only matters for APPLE: for example, APPLE with use32Bit gives "JavaApplicationStub.32", and
     * without it gives "JavaApplicationStub".
     */
    private static String getLauncherExecutableName(MacLauncherKind launcherType, boolean use32Bit) {
        switch (launcherType) {
            case ORACLE_INSTALLER:
                return "mac_installer";
            case ORACLE_LAUNCHER:
                return "JavaApplicationStub.new";
            default:
                return "JavaApplicationStub" + (use32Bit ? ".32" : "");
        }
    }

    /**
     * Creates Messages.bundle/Contents/Resources under the folder, then writes one lproj directory
     * for the principal language followed by one for each additional language.
     */
    public static void writeMessagesBundle(File folder, LanguageConfig languageConfig) throws IOException {
        File bundleDirectory = new File(folder, "Messages.bundle/Contents/Resources");
        bundleDirectory.mkdirs();
        LocalizationWriter.writeLprojDirectory(languageConfig.getPrincipalLanguage(), bundleDirectory, false);
        for (LanguageSettings languageSettings : (List<LanguageSettings>) languageConfig.getAdditionalLanguages()) {
            LocalizationWriter.writeLprojDirectory(languageSettings, bundleDirectory, false);
        }
    }

    /**
     * The stub is renamed to getMacBundleBinary, the same name written as CFBundleExecutable, so
     * the bundle finds its executable. For ORACLE_INSTALLER the nib goes only into the principal
     * language's lproj directory returned by writeLprojDirectory; additional languages get lproj
     * directories without it.
     */
    private void copyExecutableAndNib() throws IOException {
        File baseDir = new File(Install4JApplication.getInstance().getHomeDir(), MACOS_DIR_NAME);

        File source = new File(baseDir, getLauncherExecutableName(launcherType, use32Bit));
        File target = new File(getMacOsDir(), entry.getMacBundleBinary(true));
        IoUtil.copyFile(source, target);

        if (launcherType == MacLauncherKind.ORACLE_INSTALLER) {
            final LanguageConfig languageConfig = context.getConfig().getApplicationsSection().getLanguageConfig();
            final File lprojDir = LocalizationWriter.writeLprojDirectory(languageConfig.getPrincipalLanguage(), getResourcesDir(), true);
            source = new File(baseDir, MAIN_MENU_NIB_NAME);
            target = new File(lprojDir, MAIN_MENU_NIB_NAME);
            IoUtil.copyFile(source, target);
            for (LanguageSettings languageSettings : (List<LanguageSettings>) languageConfig.getAdditionalLanguages()) {
                LocalizationWriter.writeLprojDirectory(languageSettings, getResourcesDir(), true);
            }
        }
    }

    private void writePkgInfo() throws IOException {
        File file = new File(getContentsDir(), PKG_INFO_FILE_NAME);
        OutputStream out = new FileOutputStream(file);
        // The "APPL" type code followed by the project's Mac signature, the same signature written
        // as CFBundleSignature. getBytes uses the platform default charset.
        out.write(("APPL" + context.getConfig().getApplicationsSection().getMacSignature(true)).getBytes());
        out.close();
    }

    private void writeInfoPlist() throws IOException, BuildException2 {
        File file = new File(getContentsDir(), "Info.plist");
        // UTF-8 to match the XML declaration. The writer is closed in finally, so a failure
        // part-way through leaves a truncated plist rather than an open handle.
        PrintWriter writer = new UnixPrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try {
        ProjectConfig pc = context.getConfig().getApplicationsSection();

        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writer.println("<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">");
        writer.println("<plist version=\"0.9\">");
        writer.println("<dict>");
        writer.println("<key>CFBundleName</key>");
        writer.println("<string>" + escapeXml(appName) + "</string>");
        writer.println("<key>CFBundleExecutable</key>");
        writer.println("<string>" + entry.getMacBundleBinary(true) + "</string>");
        writer.println("<key>CFBundleIconFile</key>");
        writer.println("<string>" + ICON_FILE_NAME + "</string>");

        writer.println("<key>CFBundleInfoDictionaryVersion</key>");
        writer.println("<string>6.0</string>");
        writer.println("<key>CFBundlePackageType</key>");
        writer.println("<string>APPL</string>");
        writer.println("<key>CFBundleSignature</key>");
        writer.println("<string>" + pc.getMacSignature(true) + "</string>");

        // A custom identifier counts only when the flag is set and the value is non-blank.
        // Otherwise one is derived, for example app id "abc" and launcher id "7" give
        // "com.install4j.abc.7". The result is kept for getBundleIdentifier.
        bundleIdentifier = entry.isCustomMacBundleIdentifier() ? entry.getMacBundleIdentifier(true) : null;
        if (bundleIdentifier == null || bundleIdentifier.trim().length() == 0) {
            bundleIdentifier = "com.install4j." + pc.getApplicationId(true) + "." + entry.getId();
        }

        writer.println("<key>CFBundleIdentifier</key>");
        writer.println("<string>" + bundleIdentifier + "</string>");

        writer.println("<key>CFBundleVersion</key>");
        // Escaped once and reused for CFBundleVersion, CFBundleShortVersionString and
        // CFBundleGetInfoString, so all three always match.
        final String version = escapeXml(pc.getVersion(true));
        writer.println("<string>" + version + "</string>");
        writer.println("<key>CFBundleShortVersionString</key>");
        writer.println("<string>" + version + "</string>");
        writer.println("<key>CFBundleGetInfoString</key>");
        writer.println("<string>" + version + "</string>");

        LanguageSettings ls = pc.getLanguageConfig().getPrincipalLanguage();
        writer.println("<key>CFBundleDevelopmentRegion</key>");
        writer.println("<string>" + ls.getLanguage() + "</string>");

        writer.println("<key>CFBundleAllowMixedLocalizations</key>");
        writer.println("<true/>");
        writer.println("<key>NSHighResolutionCapable</key>");
        writer.println("<true/>");

        // The launcher's own plist fragment is inserted into the top-level dict after the standard
        // keys and before the Java section.
        FragmentWriter.writeFragment(writer, entry.getInfoPlist());

        // The I4J_INSERT_* markers here and further down are XML comments, so the plist stays
        // valid whether or not anything fills them later.
        writer.println("<!-- I4J_INSERT_DOCTYPE -->");


        Project project = entry.getExecutableConfig();
        JavaConfig jc = project.getJavaConfig();
        ExecutableConfig mc = project.getExecutableConfig();
        if (launcherType == MacLauncherKind.ORACLE_INSTALLER) {
            writer.println("<key>LSUIElement</key>");
            writer.println("<true/>");
            writer.println("<key>NSMainNibFile</key>");
            // The regex strips the extension: "MainMenu.nib" becomes "MainMenu".
            writer.println("<string>" + MAIN_MENU_NIB_NAME.replaceAll("\\.nib", "") + "</string>");
            writer.println("<key>NSPrincipalClass</key>");
            writer.println("<string>NSApplication</string>");
            writer.println("<key>i4j.jreUncompressedSize</key>");
            writer.println("<integer>" + mc.getBuildStatus() + "</integer>");
            writer.println("<key>i4j.jreLocation</key>");
            writer.println("<string>" + mc.getJreLocation() + "</string>");
        } else if (launcherType == MacLauncherKind.ORACLE_LAUNCHER) {
            writer.println("<key>i4j.baseDir</key>");
            writer.println("<string>" + getAppPackagePrefix() + "</string>");
        }

        StringBuilder vmParams;
        // Both branches end with a key whose value is the <dict> opened below: "Java" for APPLE,
        // "JavaVM" for the other kinds, which also get the i4j.* runtime keys.
        if (launcherType == MacLauncherKind.APPLE) {
            writer.println("<key>Java</key>");
        } else {
            writer.println("<key>LSMinimumSystemVersion</key>");
            writer.println("<string>10.7.3</string>");
            writer.println("<key>i4j.appId</key>");
            String appId = pc.getApplicationId(true);
            // When the installer section's type is 2, the add-on app id is written instead of the
            // project's application id.
            if (context.getConfig().getInstallerSection().getInstallerType() == 2) {
                appId = context.getConfig().getInstallerSection().getAddOnAppId(true);
            }
            writer.println("<string>" + appId + "</string>");
            writer.println("<key>i4j.allowPassthrough</key>");
            // The boolean becomes the element name, so true is written as "<true/>".
            writer.println("<" + jc.isAllowVMPassthroughParameters() + "/>");
            writer.println("<key>i4j.minVersion</key>");
            writer.println("<string>" + jc.getMinVersion(true) + "</string>");
            writer.println("<key>i4j.maxVersion</key>");
            writer.println("<string>" + jc.getMaxVersion(true) + "</string>");
            writer.println("<key>i4j.vmIdPrefix</key>");
            writer.println("<string>" + vmIdPrefix + "</string>");
            writer.println("<key>JavaVM</key>");
        }

        writer.println("<dict>");
        writer.println("<key>MainClass</key>");
        writer.println("<string>" + MacLauncher.class.getName() + "</string>");

        // Launcher-runtime variables are expanded before any merging. expandSystemVariables is
        // called again later because appended option lines may contain them too.
        vmParams = new StringBuilder(expandSystemVariables(jc.getVmParameters(true)));

        // Computed once and reused: it becomes a java.library.path Properties entry for APPLE or a
        // -Djava.library.path option for the other kinds. No output is written when it is null.
        String libraryPathEntry = buildLibraryPath(jc);
        final Properties copiedProperties = new Properties();
        if (launcherType == MacLauncherKind.APPLE) {

            // APPLE only: the vm options content is merged in, expanded, then split. For example,
            // "-Xmx512m -Dfoo=bar" becomes VMOptions "-Xmx512m" and Properties foo=bar.
            appendVmOptions(vmParams);

            String newparam = expandSystemVariables(vmParams.toString());
            newparam = extractSystemProperties(newparam, copiedProperties);

            writer.println("<key>VMOptions</key>");

            writer.println("<string>" + escapeXml(newparam) + "</string><!-- I4J_INSERT_VMOPTIONS -->");

            String args = expandSystemVariables(jc.getArguments(true));
            writer.println("<key>Arguments</key>");
            writer.println("<string>" + escapeXml(args) + "</string>");

            writer.println("<key>Properties</key>");
            writer.println("<dict>");
            if (libraryPathEntry != null) {
                writer.println("<key>java.library.path</key>");
                writer.println("<string>" + libraryPathEntry + "</string>");
            }

            writer.println("<key>melmedor.moduleName</key>");
            writer.println("<string>$APP_PACKAGE</string>");

            // Properties is a Hashtable, so copied keys come out in hash order, not in the order
            // they appeared on the command line.
            for (Map.Entry<Object, Object> entry : copiedProperties.entrySet()) {
                writer.println("<key>" + escapeXml(entry.getKey().toString()) + "</key>");
                writer.println("<string>" + escapeXml(entry.getValue().toString()) + "</string>");
            }

            writer.println("<!-- I4J_INSERT_PROPERTIES -->");
            writer.println("</dict>");

            // SWT apps get StartOnMainThread here. The array branch below uses
            // -XstartOnFirstThread instead.
            if (entry.isSwtApp()) {
                writer.println("<key>StartOnMainThread</key>");
                writer.println("<true/>");
            }
        } else {
            // Each argument becomes its own array element, with -Dfile.encoding=UTF-8 always
            // first. Vm options content is not merged here because these launchers read
            // vmoptions.txt through OptionsFile.
            final List<String> vmParamsList = HtmlUtils.splitArguments(expandSystemVariables(vmParams.toString()));
            writer.println("<key>VMOptionArray</key>");
            writer.println("<array>");
            writer.println("<string>-Dfile.encoding=UTF-8</string>");
            for (String s : vmParamsList) {
                writer.println("<string>" + escapeXml(s) + "</string>");
            }

            // The contains check is an exact element match, so an equal option already in the list
            // is not added twice.
            if (entry.isSwtApp() && !vmParamsList.contains("-XstartOnFirstThread")) {
                writer.println("<string>-XstartOnFirstThread</string>");
            }

            if (libraryPathEntry != null) {
                writer.println("<string>-Djava.library.path=" + libraryPathEntry + "</string>");
            }

            writer.println("<string>-Dexe4j.moduleName=$APP_PACKAGE</string>");
            writer.println("</array>");

            writer.println("<key>OptionsFile</key>");
            writer.println("<string>$APP_PACKAGE/Contents/vmoptions.txt</string>");

            final List<String> argsList = HtmlUtils.splitArguments(expandSystemVariables(jc.getArguments(true)));
            writer.println("<key>ArgumentArray</key>");
            writer.println("<array>");
            for (String s : argsList) {
                writer.println("<string>" + escapeXml(s) + "</string>");
            }
            writer.println("</array>");
        }

        SplashSettings splashSettings = project.getSplashSettings();
        // Only written when the splash is shown and uses the Java 6 splash screen. Only the
        // bitmap's file name is kept, placed under .install4j below the app package prefix.
        if (splashSettings.getShow() && splashSettings.isJava6SplashScreen()) {
            writer.println("<key>SplashFile</key>");
            writer.println("<string>" + getAppPackagePrefix() + ".install4j" + "/" + new File(splashSettings.getResolvedBitmapName()).getName() + "</string>");
        }

        writer.println("<key>JVMVersion</key>");
        writer.println("<string>" + getJvmVersionRange(jc.getMinVersion(true), jc.getMaxVersion(true)) + "</string>");

        writeClassPath(writer, launcherType == MacLauncherKind.APPLE);

        if (mc.isChangeWorkingDirectory()) {
            writer.println("<key>WorkingDirectory</key>");
            // The external-format root always ends with '/', so a relative working directory joins
            // cleanly. For example, with the bundle outside and "bin", this gives
            // "$APP_PACKAGE/../bin".
            writer.println("<string>" + escapeXml(getResourceRoot(true) + normalizePath(mc.getWorkingDirectory(true))) + "</string>");
        }

        // The first closes the Java/JavaVM dict opened at the shared <dict>, and the second closes
        // the top-level dict.
        writer.println("</dict>");
        writer.println("</dict>");
        writer.println("</plist>");

        } finally {
            writer.close();
        }
    }

    /**
     * Only CONTENT mode contributes. Blank lines, # comments, lines already present anywhere in
     * vmParams as a substring, and -classpath/-include-options lines are skipped. A line
     * containing a space is quoted: vmParams "-Xms64m" plus line "-Dn=a b" gives -Xms64m "-Dn=a
     * b".
     */
    private void appendVmOptions(StringBuilder vmParams) {
        VmOptionsConfig vmOptions = entry.getVmOptions();
        if (vmOptions.getMode() == VmOptionsMode.CONTENT) {
            final String content = vmOptions.getContent(true);
            final String[] lines = content.split("\n");
            for (String line : lines) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                if (vmParams.indexOf(line) < 0) {
                    if (line.startsWith("-classpath") || line.startsWith("-include-options")) {
                        continue;
                    }
                    if (vmParams.length() > 0) {
                        vmParams.append(" ");
                    }
                    if (line.contains(" ")) {
                        vmParams.append("\"");
                    }
                    vmParams.append(line);
                    if (line.contains(" ")) {
                        vmParams.append("\"");
                    }
                }
            }
        }
    }

    /**
     * Null until generate has run writeInfoPlist.
     */
    public String getBundleIdentifier() {
        return bundleIdentifier;
    }

    /**
     * Turns the environment directories into a ':'-separated list. Backslashes become slashes,
     * absolute entries are kept, and relative ones get the app package prefix, each XML-escaped.
     * Example with appInBundle: ["lib", "/opt/x"] gives
     * "$APP_PACKAGE/Contents/Resources/app/lib:/opt/x". It returns null when there are no entries.
     */
    private String buildLibraryPath(JavaConfig jc) {
        final List entries = jc.getEnvironment().getDirectories(true);

        if (entries.size() > 0) {
            final StringBuilder libraryPathBuilder = new StringBuilder();
            for (int i = 0; i < entries.size(); i++) {
                String dir = ((String) entries.get(i)).replace('\\', '/');
                if (dir.startsWith("/")) {
                    libraryPathBuilder.append(escapeXml(dir));
                } else {
                    libraryPathBuilder.append(escapeXml(getAppPackagePrefix() + dir));
                }
                if (i < entries.size() - 1) {
                    libraryPathBuilder.append(":");
                }
            }
            if (libraryPathBuilder.length() > 0) {
                return libraryPathBuilder.toString();
            }
        }
        return null;
    }

    /**
     * Literal replacements of three launcher-runtime variables: the launcher directory becomes the
     * resource root without a trailing slash, the path list separator becomes ":", and the temp
     * dir becomes "/tmp".
     */
    private String expandSystemVariables(String vmParams) {
        vmParams = HtmlUtils.replaceAll(vmParams, wrapInLauncherVariable("sys.launcherDirectory"), getResourceRoot(false));
        vmParams = HtmlUtils.replaceAll(vmParams, wrapInLauncherVariable("sys.pathlistSeparator"), ":");
        vmParams = HtmlUtils.replaceAll(vmParams, wrapInLauncherVariable("sys.tempDir"), "/tmp");
        return vmParams;
    }

    private String wrapInLauncherVariable(String s) {
        // Produces the "${<namespace>:<name>}" form used for launcher-runtime variables.
        return "${" + VariableKind.LAUNCHER_RUNTIME.getNamespace() + ":" + s + "}";
    }

    /**
     * A parameter moves into copiedProperties only if it starts with -D and has '=' followed by at
     * least one character. "-Dflag" and "-Dx=" stay in the string. The remaining parameters are
     * rejoined with single spaces.
     */
    private static String extractSystemProperties(String vmParams, Properties copiedProperties) {
        String paramsWithoutSysProps = "";
        List<String> stringList = new ArrayList<String>();
        HtmlUtils.splitArguments(stringList, vmParams);
        for (String curParam : stringList) {
            int pos = curParam.indexOf('=');
            if (curParam.startsWith("-D") && pos > -1 && curParam.length() > pos + 1) {
                copiedProperties.setProperty(curParam.substring(2, pos), curParam.substring(pos + 1));
            } else {
                if (paramsWithoutSysProps.length() > 0) {
                    paramsWithoutSysProps += " ";
                }
                paramsWithoutSysProps += curParam;
            }
        }
        vmParams = paramsWithoutSysProps;
        return vmParams;
    }

    /**
     * External format always ends with '/', internal format never does. Example with appInBundle
     * and executable dir "bin": internal "$APP_PACKAGE/Contents/Resources/app/bin", external the
     * same with "/". With the bundle outside, internal is "$APP_PACKAGE/..".
     */
    private String getResourceRoot(boolean externalFormat) {
        String resourceRoot;
        if (appInBundle) {
            final ExecutableConfig mc = entry.getExecutableConfig().getExecutableConfig();
            resourceRoot = "$APP_PACKAGE/Contents/Resources/app/" + normalizePath(mc.getExecutableDir(true));
        } else {
            resourceRoot = "$APP_PACKAGE/../";
        }
        if (externalFormat && !resourceRoot.endsWith("/")) {
            resourceRoot += "/";
        } else if (!externalFormat && resourceRoot.endsWith("/")) {
            resourceRoot = resourceRoot.substring(0, resourceRoot.length() - 1);
        }
        return resourceRoot;
    }

    /**
     * Writes one ':'-joined string starting with the runtime jar. Archive entries may resolve to
     * several paths, so they are normalized and tokenized on ':'. Directory entries always get a
     * trailing '/'. Absolute paths skip the app package prefix.
     */
    private void writeClassPath(PrintWriter writer, boolean expandToJars) {
        writer.println("<key>ClassPath</key>");
        writer.print("<string>" + getAppPackagePrefix() + ".install4j" + "/" + "i4jruntime.jar");

        final File distDir = context.getDistDir();
        for (ConfigBase configBase : (List<ConfigBase>) entry.getExecutableConfig().getJavaConfig().getJvmSettings().getEntries()) {
            if (configBase instanceof ArchiveConfig) {
                final String path = normalizePath(((ArchiveConfig) configBase).resolveWildcard(distDir));
                final StringTokenizer tokenizer = new StringTokenizer(path, ":");
                while (tokenizer.hasMoreTokens()) {
                    String p = tokenizer.nextToken();
                    writer.print(":" + (p.startsWith("/") ? "" : getAppPackagePrefix()) + p);
                }
            } else if (configBase instanceof DirectoryConfig) {
                String path = normalizePath(((DirectoryConfig) configBase).resolveWildcard(distDir));
                if (!path.endsWith("/")) {
                    path += "/";
                }
                writer.print(":" + (path.startsWith("/") ? "" : getAppPackagePrefix()) + path);
            } else if (configBase instanceof ScanDirectoryConfig) {
                final ScanDirectoryConfig scanConfig = (ScanDirectoryConfig) configBase;
                if (expandToJars) {
                    // Listed at build time relative to sourceDir. A missing directory gives null
                    // and contributes nothing, and only names ending in .jar or .zip are added, in
                    // listFiles order.
                    final File directoryToList = new File(sourceDir, scanConfig.resolveWildcard(distDir));
                    final File[] files = directoryToList.listFiles();
                    if (files != null) {
                        String path = getAppPackagePrefix() + normalizePath(scanConfig.resolveWildcard(distDir));
                        if (!path.endsWith("/")) {
                            path += "/";
                        }
                        for (File file : files) {
                            if (file.getAbsolutePath().endsWith(".jar") || file.getAbsolutePath().endsWith(".zip")) {
                                writer.print(":" + path + file.getName());
                            }
                        }
                    }
                } else {
                    String path = normalizePath(scanConfig.resolveWildcard(distDir));
                    if (!path.endsWith("/")) {
                        path += "/";
                    }
                    writer.print(":" + (path.startsWith("/") ? "" : getAppPackagePrefix()) + path + "*");
                }
            }
        }

        // println both closes the string element and ends the line that the earlier print calls
        // built up.
        writer.println("</string><!-- I4J_INSERT_CLASSPATH -->");
    }

    /**
     * Inside the bundle this is "$APP_PACKAGE/Contents/Resources/app/". Outside it is
     * "$APP_PACKAGE/../" plus the executable's relative root path, except when that path is "."
     * and nothing is added.
     */
    private String getAppPackagePrefix() {
        String value = "$APP_PACKAGE/";
        if (appInBundle) {
            value += "Contents/Resources/app/";
        } else {
            value += "../";
            final String pathFromTarget = entry.getExecutableConfig().getExecutableConfig().buildRelativeRootPath('/');
            if (!pathFromTarget.equals(".")) {
                value += pathFromTarget;
            }
        }
        return value;
    }

    /**
     * Converts Windows-style path lists to Unix form, for example "lib\a.jar;lib\b.jar" becomes
     * "lib/a.jar:lib/b.jar".
     */
    private String normalizePath(String path) {
        return path.replace('\\', '/').replace(';', ':');
    }

    /**
     * Compares only the first three characters. For example, min "1.5.0" with max "1.5.9" gives
     * "1.5*", and min "1.6" with no max gives "1.6+". A max naming a different release than the
     * min has no effect. A min that is null, shorter than three characters, or not 1.4/1.5/1.6
     * gives "1.4+".
     */
    private static String getJvmVersionRange(String minVersion, String maxVersion) {
        boolean allow1_4 = true;
        boolean allow1_5 = true;
        boolean allow1_6 = true;

        if (maxVersion != null && maxVersion.length() > 2) {
            if (maxVersion.substring(0, 3).equals("1.4")) {
                allow1_4 = false;
            }
            if (maxVersion.substring(0, 3).equals("1.5")) {
                allow1_5 = false;
            }
            if (maxVersion.substring(0, 3).equals("1.6")) {
                allow1_6 = false;
            }
        }

        if (minVersion == null || minVersion.length() <= 2)
            return "1.4+";

        if (minVersion.substring(0, 3).equals("1.4")) {
            return allow1_4 ? "1.4+" : "1.4*";
        } else if (minVersion.substring(0, 3).equals("1.5")) {
            return allow1_5 ? "1.5+" : "1.5*";
        } else if (minVersion.substring(0, 3).equals("1.6")) {
            return allow1_6 ? "1.6+" : "1.6*";
        }
        return "1.4+";
    }

    /**
     * An empty icon setting falls back to the default app.icns from the install4j home. Otherwise
     * the path is resolved against the launcher, canonicalized and checked to exist. The copy is
     * always named app.icns to match CFBundleIconFile.
     */
    private void copyIcon() throws IOException {
        final String iconPathOrName = entry.getIcnsFile(true);
        final File iconFile;
        if (iconPathOrName.equals("")) {
            final File defaultFile = getDefaultIconFile();
            iconFile = defaultFile;
        } else {
            final File sourceFile = FileUtils.resolveFile(iconPathOrName, entry);
            iconFile = new File(sourceFile.getCanonicalPath());
            if (!iconFile.exists()) {
                throw new FileNotFoundException(iconFile.getAbsolutePath());
            }
        }
        IoUtil.copyFile(iconFile, new File(getResourcesDir(), ICON_FILE_NAME));
    }

    public static File getDefaultIconFile() {
        File baseDir = Install4JApplication.getInstance().getHomeDir();
        return new File(new File(baseDir, MACOS_DIR_NAME), ICON_FILE_NAME);
    }

    /**
     * Resolves against the outputDir passed to generate.
     */
    public File getAppBundleDir() {
        return new File(outputDir, appName + ".app");
    }

    public File getContentsDir() {
        return new File(getAppBundleDir(), "Contents");
    }

    public File getResourcesDir() {
        return new File(getContentsDir(), RESOURCES_DIR_NAME);
    }

    public File getMacOsDir() {
        return new File(getContentsDir(), MACOS_EXEC_DIR_NAME);
    }

    /**
     * The launcher stub copied into Contents/MacOS by generate, named like CFBundleExecutable.
     */
    public File getLauncherFile() {
        return new File(getMacOsDir(), entry.getMacBundleBinary(true));
    }

    /**
     * Relative to the output directory, always with '/' separators.
     */
    public String getContentsRelativePath() {
        return appName + ".app/" + "Contents";
    }

    public String getResourcesAppRelativePath() {
        return this.appName + ".app/" + "Contents/Resources/app";
    }

    public LauncherConfig getEntry() {
        return entry;
    }

    public MediaFileBuilder2 getContext() {
        return context;
    }

    /**
     * Escapes & < > " ' and \r, while \n passes through unchanged. The same string comes back when
     * nothing needs escaping. lengthIncrease shifts original indices into the growing buffer: in
     * "a&<", '&' at 1 becomes "&amp;" (+4), so '<' at 2 is replaced at buffer index 6.
     */
    private static String escapeXml(String data) {
        StringBuffer buffer = null;
        int length = data.length();
        int lengthIncrease = 0;
        for (int i = 0; i < length; i++) {
            char c = data.charAt(i);
            String entity = null;
            if (c == '&') {
                entity = "&amp;";
            } else if (c == '<') {
                entity = "&lt;";
            } else if (c == '\r') {
                entity = "&#13;";
            } else if (c == '>') {
                entity = "&gt;";
            } else if (c == '"') {
                entity = "&quot;";
            } else if (c == '\'') {
                entity = "&apos;";
            }
            if (entity != null) {
                if (buffer == null) {
                    buffer = new StringBuffer(data);
                }
                buffer.replace(i + lengthIncrease, i + lengthIncrease + 1, entity);
                lengthIncrease = lengthIncrease + (entity.length() - 1);
            }
        }

        if (buffer == null) {
            return data;
        } else {
            return buffer.toString();
        }
    }
}
