/*
 * Builds the Windows executable media file. compressContent loads a project template from the
 * application directory and fills its executable, version, localization, file, Java and JRE
 * settings from this media file and the project. It then compiles the result with an
 * InstallerBuildTask into the temp set directory. Launcher creation, the file suffix and the
 * finishing step go through WindowsLauncher, and prepareOutputDir zips the platform runtime files.
 * The media file's JRE bit type drives several things: the suffix, the amd64 flag, the runtime
 * files chosen and the check on a bundled JRE.
 */
package com.install4j.archive3;

import com.melmedor.ProgressListener;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.ExeBuilder;
import com.melmedor.compiler.FileUtils;
import com.app.splash.ExecutableConfig;
import com.app.splash.ApplicationInfo;
import com.app.splash.ExecutionLevel;
import com.app.splash.JavaConfig;
import com.app.splash.Project;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.LanguageSettings;
import com.torsara.config.LocationConfig;
import com.torsara.config.VersionInfoConfig;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.ProgressRange;
import com.melmedor.runtime.util.NullOutputStream;
import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.jre.JreSettings;
import com.install4j.config.media.JreBitType;
import com.install4j.config.media.WindowsConfig;
import com.install4j.media.AbstractMediaBuilder;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.FileListResolver;
import com.install4j.archive2.InstallerPaths;
import com.install4j.export.config.AbstractConfigExporter;
import com.install4j.export.config.WindowsSpecific;
import com.install4j.mediafile.icon.IconWriter;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.InstallerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jdom.JDOMException;

/**
 * Builds the Windows .exe media file by filling an melmedor project template with this media file's
 * JRE, version info, icon and content, then compiling it.
 */
public class ExeMediaBuilder extends AbstractMediaBuilder  {

  /**
   * Name of the .ico generated in the temp set directory when the installer asks for a custom icon
   * but names no .ico file.
   */
  private static final String CUSTOM_ICON_FILE_NAME = "custom_installer.ico";

  public ExeMediaBuilder(WindowsConfig windowsConfig, MediaFileBuilder2 buildContext) {
    super(windowsConfig, buildContext);
  }

  @Override
  protected AbstractConfigExporter getBuildConfig() throws BuildException2 {
    return new WindowsSpecific(this);
  }

  @Override
  protected Collection buildLauncher(LauncherConfig launcherConfig, ProgressRange progressListener) throws BuildException2, InterruptedException, IOException {
    return WindowsLauncher.createLauncherFiles(launcherConfig, progressListener, getBuildContext(), getMediaFile());
  }

  @Override
  public String getFileSuffix() {
    // The suffix follows the media file's JRE bit type, not any file name setting.
    return WindowsLauncher.getPlatformName(getMediaFile().getJreBitType());
  }

  @Override
  protected File compressContent(ProgressRange progressListener, File inputDir, Set launcherFiles) throws InterruptedException, IOException, BuildException2 {
    // A JDOMException from loading the template is wrapped in BuildException2, so callers see only
    // build errors.
    String template = new File(Install4JApplication.getInstance().getAppDir(), "winins_template.melmedor").getAbsolutePath();
    Project project;
    try {
      project = Project.load(template, getProject().getVariableSet());
    } catch (JDOMException e) {
      throw new BuildException2(e);
    }
    // The cast requires the media file's JRE source to be a JreSettings; any other source fails
    // here with ClassCastException.
    JreSettings jreSettings = (JreSettings)getMediaFile().getJreSource();

    ExecutableConfig executableConfig = project.getExecutableConfig();
    executableConfig.setName(getMediaFilePattern());
    executableConfig.setExecutionLevel(getExecutionLevel());
    // A download bundle also stores its trimmed URL. Every included bundle is inspected before the
    // bit checks run, so a mismatched bundle is inspected and then rejected.
    if (jreSettings.hasIncludedJre()) {
      if (jreSettings.getBundleType() == JreSettings.TYPE_DOWNLOAD) {
        executableConfig.setJreLocation(jreSettings.getJreURL(true).trim());
      }
      inspectJreBundle(getBuildContext().resolveFile(jreSettings.getIncludedJre(true)), executableConfig);

      // Both checks match only on the bundle path text. A 64-bit media with a path holding "x86"
      // fails, and so does any other bit type with "x64" or "amd64" in the path.
      if (getMediaFile().getJreBitType() == JreBitType.ONLY_64 && jreSettings.getIncludedJre(true).contains("x86")) {
        throw new BuildException2("Cannot bundle a 32-bit JRE with a 64-bit media file.");
      }
      if (getMediaFile().getJreBitType() != JreBitType.ONLY_64 && (jreSettings.getIncludedJre(true).contains("x64") || jreSettings.getIncludedJre(true).contains("amd64"))) {
        throw new BuildException2("Cannot bundle a 64-bit JRE with a 32-bit media file.");
      }
    }
    InstallerApplication installerApplication = getInstallerApplication();
    // When stderr logging is on, stderr goes to "error.log".
    if (installerApplication.isCreateStderrLog()) {
      executableConfig.setRedirectStderr(true);
      executableConfig.setStderrFile("error.log");
    }
    // Only ONLY_64 yields an amd64 executable; every other bit type builds a 32-bit one.
    executableConfig.setAmd64(getMediaFile().getJreBitType() == JreBitType.ONLY_64);

    applyVersionInfo(executableConfig, installerApplication);

    ApplicationInfo exe = project.getApplicationInfo();
    exe.setApplicationName(getProject().getApplicationsSection().getApplicationName(true));
    // The base directory is the same application directory the template was loaded from.
    exe.setBaseDirectory(Install4JApplication.getInstance().getAppDir().toString());

    exe.getLocalization().getPrincipalLanguage().setLanguage(getProject().getApplicationsSection().getLanguageConfig().getPrincipalLanguage().getLanguage());
    exe.getLocalization().getPrincipalLanguage().setCustomLocalizationFile(getProject().getApplicationsSection().getLanguageConfig().getPrincipalLanguage().getCustomLocalizationFile(true));

    // Both lists belong to the loaded template and are filled in place. For example, with inputDir
    // holding "setup.exe" and "data.jar" and launcherFiles containing "setup.exe", setup.exe goes
    // to the unextractable list and data.jar to the included list.
    List commonFileList = project.getFileSettings().getIncludedFiles();
    List specificFileList = project.getFileSettings().getUnextractableFiles();
    // inputDir must be an existing directory, since list() returns null otherwise. Names are
    // matched against launcherFiles as bare file names, not paths.
    String[] inputFiles = inputDir.list();

    for (int i = 0; i < inputFiles.length; i++) {
      String file = inputFiles[i];
      LocationConfig filePattern = new LocationConfig(getProject(), "file");
      filePattern.setLocation(new File(inputDir, file).toString());
      if (launcherFiles.contains(file)) {
        specificFileList.add(filePattern);
      } else {
        commonFileList.add(filePattern);
      }
    }

    JavaConfig javaConfig = project.getJavaConfig();
    javaConfig.setVmParameters(buildShrinkerConfig());
    javaConfig.setArguments(getInstallerApplication().getArguments());

    ArchiveConfig archiveConfig = new ArchiveConfig(javaConfig.getContext());
    // When isCopyRequired(false) holds, the runtime jar is packed next to itself with ".pack"
    // appended, for example runtime.jar becoming runtime.jar.pack. The packed file is then
    // referenced instead.
    File launcherRuntimeJarFile = getRuntimeJarFile();
    if (isCopyRequired(false)) {
      launcherRuntimeJarFile = new File(launcherRuntimeJarFile.getAbsolutePath() + ".pack");
      getBuildContext().getPacker().packJar(getRuntimeJarFile(), launcherRuntimeJarFile, null);
    }
    archiveConfig.setLocation(launcherRuntimeJarFile.getPath());
    // The template's JVM entries are cleared first, so the runtime archive is the only one.
    List archiveConfigs = javaConfig.getJvmSettings().getEntries();
    archiveConfigs.clear();
    archiveConfigs.add(archiveConfig);

    // This runs after every other template setting is in place.
    InstallerPaths.applyJreSettings(getProject(), project);

    ProgressListener listener = getLog();
    // Without a progress range, the plain log receives progress directly.
    if (progressListener != null) {
      listener = new ScaledProgressListener(getLog(), progressListener);
    }
    ProjectConfig2 config = getBuildContext().getConfig();
    ExeBuilder installer = new InstallerBuildTask(this, project, listener, installerApplication, config);
    installer.setQuiet(true);


    String applicationNamePattern = config.getApplicationsSection().getApplicationName(true);
    // The default strings come from the main resource bundle. Each additional language then adds
    // its own map, built from its bundle with the same localized application name.
    installer.setServiceStrings(new JreDownloadMessages(getResourceBundle(), localize(applicationNamePattern)).getMessages());
    List languages = getProject().getApplicationsSection().getLanguageConfig().getAdditionalLanguages();
    for (Iterator iterator = languages.iterator(); iterator.hasNext();) {
      LanguageSettings settings = (LanguageSettings) iterator.next();
      installer.addResourceMap(settings.resolveSettings(), new JreDownloadMessages(settings.getBundle(), localize(applicationNamePattern)).getMessages());
    }

    // The icon must be set before build, because the generated icon and the build output share the
    // temp set directory.
    applyCustomIcon(executableConfig);
    File tempSetDir = getBuildContext().getTempSetDir();
    File generatedInstaller = installer.build(tempSetDir.getAbsolutePath(), new File(tempSetDir, "installer"));
    WindowsLauncher.finishExecutable(generatedInstaller, getMediaFile(), getBuildContext());

    // The installer is streamed through the digest field and its bytes are discarded, so only the
    // digest's state changes.
    if (getProject().getApplicationsSection().isCreateMd5Sums()) {
      DigestInputStream digestInputStream = new DigestInputStream(new FileInputStream(generatedInstaller), digest);
      try {
        IoUtil.copy(digestInputStream, new NullOutputStream());
      } finally {
        digestInputStream.close();
      }
    }

    return generatedInstaller;
  }

  private String localize(String pattern) {
    return getProject().getEnvironment().resolveChecked(pattern);
  }

  private void applyVersionInfo(ExecutableConfig executableConfig, Application application) {
    VersionInfoConfig versionInfo = executableConfig.getVersionInfo();
    versionInfo.setIncluded(true);
    versionInfo.setCompanyName(getProject().getApplicationsSection().getPublisher(true));
    versionInfo.setLegalCopyright(getProject().getApplicationsSection().getPublisher(true));
    versionInfo.setFileDescription(getProject().getApplicationsSection().getApplicationName(true));
    versionInfo.setInternalName(getProject().getApplicationsSection().getShortName(true));
    versionInfo.setProductVersion(getProject().getApplicationsSection().getVersion(true));
    if (application.isCustomizeVersionInfo()) {
      String copyright = application.getVersionInfoCopyright().trim();
      if (copyright.length() > 0) {
        versionInfo.setLegalCopyright(copyright);
      }
      String fileDescription = application.getVersionInfoFileDescription().trim();
      if (fileDescription.length() > 0) {
        versionInfo.setFileDescription(fileDescription);
      }
      String internalName = application.getVersionInfoInternalName().trim();
      if (internalName.length() > 0) {
        versionInfo.setInternalName(internalName);
      }
      String fileVersion = application.getVersionInfoFileVersion().trim();
      if (fileVersion.length() > 0) {
        versionInfo.setFileVersion(fileVersion);
      }
      String productName = application.getVersionInfoProductName().trim();
      if (productName.length() > 0) {
        versionInfo.setProductName(productName);
      }
    }
  }

  private void applyCustomIcon(ExecutableConfig executableConfig) throws IOException {
    // The INSTALL application is always looked up from the config, whichever application is being
    // built.
    ApplicationConfig installerConfig = getBuildContext().getConfig().getInstallerSection().getApplicationByType(ApplicationType.INSTALL);
    InstallerApplication installerApplication = (InstallerApplication)installerConfig.getBean();
    if (installerApplication.isUseCustomIcon()) {
      // A named .ico file wins over image files. If it is blank, the icon is generated from the
      // image list. If that list is also empty, the template's icon is left as it is.
      if (installerConfig.getQualifiedCustomIcoFile(true).trim().length() > 0) {
        File customIcoFile = FileUtils.resolveFile(installerConfig.getQualifiedCustomIcoFile(true), installerConfig);
        String canonicalPath = customIcoFile.getAbsolutePath();
        getBuildContext().getListener().onMessage("Using custom installer icon: " + canonicalPath, false);
        executableConfig.setIconFile(canonicalPath);
      } else {
        getBuildContext().getListener().onMessage("Generating custom installer icon", false);
        List iconFiles = FileListResolver.resolveFiles(installerApplication.getCustomIconImageFiles(), installerConfig);
        File icoFile = new File(getBuildContext().getTempSetDir(), CUSTOM_ICON_FILE_NAME);
        if (iconFiles.size() > 0) {
          IconWriter.writeIcon(icoFile, iconFiles);
          executableConfig.setIconFile(icoFile.getAbsolutePath());
        }
      }
    }
  }

  @Override
  protected void prepareOutputDir(File outputDir) throws IOException {
    // Writes platform.zip at best compression with one entry per runtime file, picking the 64-bit
    // set only for ONLY_64. Each input stream and the zip are closed in finally blocks even when
    // copying fails.
    ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(new File(outputDir, "platform.zip")));
    try {
      zos.setLevel(Deflater.BEST_COMPRESSION);
      MediaFileEntry[] platformFiles = WindowsLauncher.getRuntimeFiles(getMediaFile().getJreBitType() == JreBitType.ONLY_64);
      for (int i = 0; i < platformFiles.length; i++) {
        MediaFileEntry platformFile = platformFiles[i];
        zos.putNextEntry(new ZipEntry(platformFile.getName()));
        InputStream fis = new FileInputStream(platformFile.getFile());
        try {
          IoUtil.copy(fis, zos);
        } finally {
          fis.close();
        }
      }
    } finally {
      zos.close();
    }
  }

  @Override
  public LauncherConfig createUninstallerLauncher() throws IOException {
    // The uninstaller always logs stderr to error.log and runs as invoker. Its version info comes
    // from the UNINSTALL application, not the installer.
    LauncherConfig launcherConfig = super.createUninstallerLauncher();
    ExecutableConfig executableConfig = launcherConfig.getExecutableConfig().getExecutableConfig();
    executableConfig.setRedirectStderr(true);
    executableConfig.setStderrFile("error.log");
    executableConfig.setExecutionLevel(ExecutionLevel.AS_INVOKER);
    applyVersionInfo(executableConfig, (Application) getProject().getInstallerSection().getApplicationByType(ApplicationType.UNINSTALL).getBean());
    return launcherConfig;
  }

  @Override
  protected LauncherConfig createApplicationLauncher(ApplicationConfig installer) throws IOException {
    LauncherConfig config = super.createApplicationLauncher(installer);
    // Each application launcher gets version info from its own application bean.
    applyVersionInfo(config.getExecutableConfig().getExecutableConfig(), (Application)installer.getBean());
    return config;
  }

  @Override
  public String transformPath(String file) {
    // For example "setup" becomes "setup.exe".
    return file + ".exe";
  }

  /**
   * The installer starts as invoker; it gains rights at run time through its privileges actions
   * and the elevation of single actions.
   */
  protected ExecutionLevel getExecutionLevel() {
    // compressContent applies this to the installer executable. The uninstaller launcher sets the
    // same level directly instead of calling this method.
    return ExecutionLevel.AS_INVOKER;
  }
}
