/*
 * Assembles the custom code JAR for a media build. build runs in a fixed order. First
 * prepareCustomCode copies the configured class files and directories into a temporary 'custom'
 * directory and archives into a 'user' folder in the output directory. Next copyDefaultMessages
 * and writeLaunchers put a default message file and launchers.xml into the output directory, and
 * the archive writer exports its configuration. Last, zipCustomJar zips the 'custom' tree into
 * user.jar in the output directory. Archives found in the registry map are handled as already
 * installed files: they are replaced or packed and registered with the archive writer. extractZip
 * is a standalone helper that unpacks a ZIP and skips entries that would land outside the target.
 */
package com.install4j.archive2;

import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.XmlUtil;
import com.install4j.archive.zip.ZipArchiveWriter;
import com.install4j.config.IdConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ArchiveItem;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.config.beans.DirectoryItem;
import com.install4j.config.beans.FileItem;
import com.install4j.config.beans.ResourceItem;
import com.install4j.config.beans.ScanDirectoryItem;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.export.config.AbstractConfigExporter;
import com.melmedor.ProgressListener;
import com.app.splash.ConfigContext;
import com.app.splash.MessageCatalog;
import com.torsara.config.LocationConfig;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class CustomJarBuilder {
  /**
   * When true, archives found in the registry are left as built and only registered; when false
   * they are copied and handed to the packer. The flag is also passed to the export step.
   */
  private boolean reuseInstalled;
  /**
   * When true, plain '.jar' archives are copied in packed form under a '.pack' suffix.
   */
  private boolean packPlainJars;
  private MediaFileBuilder2 context;
  private ProjectConfig2 projectConfig;
  private AbstractConfigExporter archiveWriter;
  /**
   * Temporary staging directory whose whole tree becomes user.jar. It is created in the
   * constructor.
   */
  private File customDir;

  public CustomJarBuilder(boolean reuseInstalled, boolean packPlainJars, MediaFileBuilder2 context, AbstractConfigExporter archiveWriter) {
    this.reuseInstalled = reuseInstalled;
    this.packPlainJars = packPlainJars;
    this.context = context;
    this.projectConfig = context.getConfig();
    this.archiveWriter = archiveWriter;
    customDir = new File(context.getTempSetDir(), "custom");
    customDir.mkdirs();
  }

  protected final File getCustomDir() {
    return customDir;
  }

  /**
   * Zipping comes last so that everything staged before it ends up in the JAR. A JDOM failure
   * during export surfaces as BuildException2.
   */
  public void build(File userJarDir, Map externalFileRegistry, List launchers, List applicationConfigs) throws IOException, InterruptedException, BuildException2 {
    prepareCustomCode(userJarDir, externalFileRegistry);
    copyDefaultMessages(userJarDir);
    writeLaunchers(userJarDir, launchers, applicationConfigs);
    try {
      archiveWriter.export(userJarDir, getCustomDir(), reuseInstalled);
    } catch (JDOMException e) {
      throw new BuildException2(e);
    }
    zipCustomJar(userJarDir);
  }

  /**
   * Writes launchers.xml only when at least one application has automatic launcher integration;
   * with none, no file is written. Launchers flagged by isOtherFlag are left out.
   */
  private void writeLaunchers(File customClassResourceDir, List<LauncherConfig> launchers, List<ApplicationConfig> basicApplications) throws IOException {
    List<LauncherConfig> effectiveLaunchers = new ArrayList<LauncherConfig>();
    List<ApplicationConfig> effectiveApplications = new ArrayList<ApplicationConfig>();
    for (LauncherConfig launcher : launchers) {
      if (!launcher.isOtherFlag()) {
        effectiveLaunchers.add(launcher);
      }
    }
    boolean found = false;
    for (ApplicationConfig applicationConfig : basicApplications) {
      if (applicationConfig.isAutomaticLauncherIntegration()) {
        found = true;
        effectiveApplications.add(applicationConfig);
      }
    }
    if (found) {
      Element rootElement = new Element("launcherIntegrations");
      addLauncherEntries(rootElement, effectiveLaunchers, effectiveApplications);
      Document doc = new Document(rootElement);
      FileOutputStream fos = null;
      File xmlFile = new File(customClassResourceDir, "launchers.xml");
      XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
      try {
        fos = new FileOutputStream(xmlFile);
        xmlOutputter.output(doc, fos);
        // Closing inside the try lets a flush failure propagate. The finally block covers the case
        // where output throws, and its second close ignores errors.
        fos.close();
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            // ignore
          }
        }
      }
    }
  }

  /**
   * Pairs each launcher with the applications that either target all launchers or list its id
   * within the same project context. Launchers with no paired application get no element. Example:
   * application A for all launchers and application B listing only l2 give l1 with A and l2 with A
   * and B.
   */
  private void addLauncherEntries(Element rootElement, List<LauncherConfig> effectiveLaunchers, List<ApplicationConfig> effectiveApplications) throws IOException {
    for (LauncherConfig launcherConfig : effectiveLaunchers) {
      String launcherId = launcherConfig.getId();
      List<ApplicationConfig> applications = new ArrayList<ApplicationConfig>();
      for (ApplicationConfig applicationConfig : effectiveApplications) {
        if (applicationConfig.isAllLaunchers() || (applicationConfig.getContext() == launcherConfig.getContext() && applicationConfig.getLauncherIds().contains(launcherId))) {
          applications.add(applicationConfig);
        }
      }
      if (!applications.isEmpty()) {
        addLauncher(rootElement, launcherConfig, applications);
      }
    }
  }

  /**
   * Emits one launcher element with one application child for each paired application, carrying
   * its launch mode, new-process flag and launch schedule.
   */
  private void addLauncher(Element rootElement, LauncherConfig launcherConfig, List<ApplicationConfig> applications) throws IOException {
    Element launcherElement = new Element("launcher");
    XmlUtil.setAttribute(launcherElement, "", launcherName(launcherConfig));
    for (ApplicationConfig applicationConfig : applications) {
      Element applicationElement = new Element("application");
      XmlUtil.setAttribute(applicationElement, "", launcherName(applicationConfig));
      XmlUtil.setAttribute(applicationElement, "launchMode", applicationConfig.getLaunchMode());
      XmlUtil.setAttribute(applicationElement, "launchInNewProcess", applicationConfig.isLaunchInNewProcess());
      XmlUtil.setAttribute(applicationElement, "launchSchedule", applicationConfig.getLaunchSchedule());
      launcherElement.addContent(applicationElement);
    }
    rootElement.addContent(launcherElement);
  }

  /**
   * Ids from the project being built stay bare. Ids from another project, compared by object
   * identity, are qualified with that project's short name, e.g. 'tools:42'.
   */
  private String launcherName(IdConfig launcherConfig) {
    String id = launcherConfig.getId();
    ProjectConfig2 project = (ProjectConfig2)launcherConfig.getContext();
    if (project == projectConfig) {
      return id;
    }
    String projectName = project.getApplicationsSection().getShortName(true);
    return projectName + ":" + id;
  }

  /**
   * Copies the message file for the catalog's default language into the output directory under the
   * fixed name 'MessagesDefault'.
   */
  private void copyDefaultMessages(File customClassResourceDir) throws IOException {
    MessageCatalog messageCatalog = MessageCatalog.getInstance();
    IoUtil.copyFile(messageCatalog.getMessageFile(messageCatalog.getDefaultLanguage().getId()), new File(customClassResourceDir, "MessagesDefault"));
  }

  /**
   * Processes the custom code classpath in the reverse of its configured order and dispatches each
   * item by type; item kinds other than the four handled here are skipped. Returns before any
   * progress output when the classpath is empty. The finally call to onDone closes the progress
   * step opened by onFinish even if a copy fails.
   */
  private void prepareCustomCode(File outputDir, Map jarEntryRegistry) throws IOException, InterruptedException {
    // The items are copied into a new list, so reversing it leaves the configuration's own list
    // untouched.
    List<LocationConfig> classpath = new ArrayList<LocationConfig>(projectConfig.getInstallerSection().getCustomCodeConfig().getItems());
    Collections.reverse(classpath);
    if (classpath.size() == 0) {
      return;
    }

    ProgressListener progressListener = context.getListener();
    progressListener.onMessage("Preparing custom code & resources JAR file:", false);
    progressListener.onFinish("  ");
    try {
      for (LocationConfig locationConfig : classpath) {
        if (locationConfig instanceof FileItem) {
          copyFileEntry(locationConfig);
        } else if (locationConfig instanceof DirectoryItem) {
          copyDirectoryEntry((DirectoryItem)locationConfig);
        } else if (locationConfig instanceof ScanDirectoryItem) {
          scanDirectoryEntry(outputDir, (ScanDirectoryItem)locationConfig, jarEntryRegistry);
        } else if (locationConfig instanceof ArchiveItem || locationConfig instanceof ResourceItem) {
          addArchiveEntry(outputDir, locationConfig, jarEntryRegistry);
        }
      }
    } finally {
      progressListener.onDone();
    }
  }

  /**
   * Zips the whole custom directory tree into user.jar, with entry names relative to that
   * directory and '/' separators, at the project's compression level. DefaultModeProvider gives
   * every entry mode 0. Passing context as the cancel check makes a cancelled build throw
   * InterruptedException during the walk, before finish is reached.
   */
  protected final void zipCustomJar(File outputDir) throws IOException, InterruptedException {
    ProgressListener progressListener = context.getListener();
    progressListener.onMessage("Zipping custom code & resources JAR file", false);
    File destFile = new File(outputDir, "user.jar");
    ZipArchiveWriter zipArchiveWriter = new ZipArchiveWriter(destFile, ZipEntry.DEFLATED, context.getConfig().getApplicationsSection().getCompressionLevel(), context, progressListener, null);
    DefaultModeProvider defaultModeProvider = new DefaultModeProvider(this);
    FileTreeWalker.walk(zipArchiveWriter, customDir, "", true, defaultModeProvider, context, '/');
    zipArchiveWriter.finish();
  }

  /**
   * Resolves the item's path against its own config context and hands the file to
   * CustomCodeConfig.copyClassFile, with the custom directory as the target.
   */
  private void copyFileEntry(LocationConfig locationConfig) throws IOException {
    ProgressListener progressListener = context.getListener();
    progressListener.onMessage("file entry " + locationConfig, true);
    progressListener.onFinish("  ");
    try {
      File file = resolveArchiveFile(locationConfig.resolveWildcard(context.getDistDir()), locationConfig.getContext());
      CustomCodeConfig.copyClassFile(file, customDir, progressListener);
    } finally {
      progressListener.onDone();
    }
  }

  /**
   * Unlike file and archive entries, opens no progress step, so no onDone call is needed.
   */
  private void copyDirectoryEntry(DirectoryItem locationConfig) throws IOException {
    context.getListener().onMessage("directory entry " + locationConfig.resolveWildcard(context.getDistDir()), true);
    File file = resolveArchiveFile(locationConfig.resolveWildcard(context.getDistDir()), locationConfig.getContext());
    IoUtil.copyDirectory(file, customDir, true);
  }

  /**
   * Each matched name is resolved under the scan directory and copied as an archive. A null name
   * list copies nothing.
   */
  private void scanDirectoryEntry(File outputDir, ScanDirectoryItem locationConfig, Map jarEntryRegistry) throws IOException, InterruptedException {
    context.getListener().onMessage("scan directory entry " + locationConfig.resolveWildcard(context.getDistDir()), true);
    String[] names = locationConfig.listMatchedNames();
    if (names != null) {
      for (String name : names) {
        copyArchive(outputDir, new File(locationConfig.resolveWildcard(context.getDistDir()), name).getPath(), jarEntryRegistry, locationConfig.getContext());
      }
    }
  }

  private void addArchiveEntry(File outputDir, LocationConfig locationConfig, Map jarEntryRegistry) throws IOException, InterruptedException {
    copyArchive(outputDir, locationConfig.resolveWildcard(context.getDistDir()), jarEntryRegistry, locationConfig.getContext());
  }

  /**
   * Places one archive under the output directory's 'user' folder. Archives present in the
   * registry are handled as installed ones and registered with the archive writer. All others are
   * copied directly, in packed form with a '.pack' suffix when packPlainJars applies and the
   * packer returns a packed copy.
   */
  private void copyArchive(File outputDir, String relativePath, Map jarEntryRegistry, ConfigContext configContext) throws IOException, InterruptedException {
    ProgressListener progressListener = context.getListener();
    String name = new File(relativePath).getName();
    if (name.equals("") || name.equals("")) {
      progressListener.onMessage(Messages2.decorateHeading("[WARNING] archive entry " + relativePath + " will be ignored. These classes are always available to custom code."), false);
      return;
    }
    progressListener.onMessage("archive entry " + relativePath, true);
    progressListener.onFinish("  ");
    try {
      File sourceFile = resolveArchiveFile(relativePath, configContext);
      File archivesDir = new File(outputDir, "user");
      archivesDir.mkdir();
      File destFile = new File(archivesDir, sourceFile.getName());

      // The lookup key is the canonical file returned by resolveArchiveFile.
      FileMapping fileMapping = (FileMapping)jarEntryRegistry.get(sourceFile);

      if (fileMapping != null) {
        progressListener.onMessage("using installed archive", true);
        // With reuseInstalled set, the installed file is left alone and is only registered below.
        if (!reuseInstalled) {
          File builtArchiveFile = fileMapping.getSourceFile();
          if (builtArchiveFile.exists()) {
            File tempSource = sourceFile;
            // In the packing case the media's built file, not the original source, is copied, and
            // the destination gains '.pack'; e.g. lib.jar becomes user/lib.jar.pack.
            if (packPlainJars && sourceFile.getName().endsWith(".jar")) {
              tempSource = builtArchiveFile;
              destFile = new File(destFile.getParent(), destFile.getName() + ".pack");
            }
            IoUtil.copyFile(tempSource, destFile);

            builtArchiveFile.delete();
            context.getPacker().replacePackedFile(builtArchiveFile, destFile);

            RandomAccessFile f = new RandomAccessFile(builtArchiveFile.getAbsolutePath() + "", "");
            f.write('\n');
            f.close();
          }
        }

        // Only .jar and .zip archives are registered with the archive writer, under their
        // installed target path.
        if (sourceFile.getName().endsWith(".jar") || sourceFile.getName().endsWith(".zip")) {
          archiveWriter.addEntry(fileMapping.getTargetPath());
        }
      } else {
        File tempSource = sourceFile;
        File tempDest = destFile;

        if (packPlainJars && sourceFile.getName().endsWith(".jar")) {
          tempSource = context.getPacker().getPackedCopy(sourceFile);
          // No packed copy is available, so the plain JAR is copied under its own name.
          if (tempSource == null) {
            tempSource = sourceFile;
          } else {
            tempDest = new File(tempDest.getParent(), tempDest.getName() + ".pack");
          }
        }

        IoUtil.copyFile(tempSource, tempDest);
      }
    } finally {
      progressListener.onDone();
    }
  }

  /**
   * Unpacks every entry of a ZIP into targetDir. It skips the JAR manifest, entries whose
   * canonical path lies outside targetDir, and files whose parent chain runs through an existing
   * file. A file entry that collides with an existing directory is reported and not written.
   */
  public static void extractZip(File zipFile, File targetDir, ProgressListener progressListener) throws IOException {
    ZipFile zf = new ZipFile(zipFile);

    Enumeration e = zf.entries();
    ENTRY_LOOP:
    while (e.hasMoreElements()) {
      ZipEntry entry = (ZipEntry)e.nextElement();
      // Names are normalised to '/' before the comparison with META-INF/MANIFEST.MF, so manifests
      // stored with backslashes are skipped too.
      if (entry.getName().replace('\\', '/').equals(JarFile.MANIFEST_NAME)) {
        progressListener.onMessage("ignoring " + entry.getName(), true);
        continue;
      }
      File destPath = new File(targetDir, entry.getName());
      // Example: an entry named '../x' resolves outside targetDir and is skipped instead of
      // written.
      if (!isWithinDirectory(targetDir, destPath)) {
        progressListener.onMessage("Excluding " + entry.getName() + " since it points outside of the target directory", true);
        continue;
      }
      if (entry.isDirectory()) {
        progressListener.onMessage("creating directory " + destPath.getPath(), true);
        destPath.mkdirs();
      } else {
        File parent = destPath.getParentFile();
        if (!parent.exists()) {
          progressListener.onMessage("creating parent directory " + parent.getPath(), true);
          parent.mkdirs();
        }

        // check if the parent directory of a file was already mapped to a file, excluding the file of course.
        // e.g. dir/sub is a file, and now we try to extract dir/sub/anothersub as a file
        File dirToCheck = parent;
        // Walks from the parent up to targetDir. Any non-directory on the way means an earlier
        // entry wrote a file where this entry needs a directory. mkdirs above does not throw in
        // that case, so this check is what catches it.
        while (!dirToCheck.equals(targetDir)) {
          if (!dirToCheck.exists() || !dirToCheck.isDirectory()) {
            progressListener.onMessage("Excluding " + entry.getName() + " since the parent directory collided with a file", true);
            continue ENTRY_LOOP;
          }
          dirToCheck = dirToCheck.getParentFile();
        }

        progressListener.onMessage("extracting " + destPath.getPath(), true);
        InputStream inputStream = zf.getInputStream(entry);
        // The stream is opened before the conflict check and closed on both branches.
        if (destPath.exists() && destPath.isDirectory()) {
          progressListener.onMessage("Conflict between " + entry.getName() + " as a file and as a directory from different sources", true);
        } else {
          IoUtil.writeToFile(inputStream, destPath);
        }
        inputStream.close();
      }
    }
    zf.close();
  }

  /**
   * Compares canonical paths, so '..' segments and symbolic links are resolved first. The trailing
   * separator stops '/out' from accepting '/output/x'.
   */
  private static boolean isWithinDirectory(File dir, File file) throws IOException {
    String dirPath = dir.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    String dirPrefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    return filePath.equals(dirPath) || filePath.startsWith(dirPrefix);
  }

  /**
   * Resolves a configured path against its config context and canonicalises it. copyArchive uses
   * this canonical file as the registry key.
   */
  protected File resolveArchiveFile(String relativePath, ConfigContext configContext) throws IOException {
    return FileUtils.resolveFile(relativePath, configContext).getCanonicalFile();
  }

}
