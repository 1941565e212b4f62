/*
 * Builds a Windows launcher executable by copying a prebuilt template into the output directory,
 * editing its PE resources (icon, splash image, version info, manifest), and then appending a
 * binary configuration section and file payload. build(String, File) sets the order: it copies the
 * template, writeResources saves the edits through PeEditor, and writeConfig and writeFiles write
 * through one appending checksum stream. writeTrailer then patches the checksum and length back
 * into the header, and padFile pads the file. These steps share the project, the service strings
 * and resource maps set before build, and the temp directory. Protected hooks return default
 * launcher options, and a subclass can override them.
 */
package com.melmedor.compiler;

import com.melmedor.MelmedorApplication;
import com.melmedor.ProgressListener;
import com.melmedor.compiler.pe.PeEditor;
import com.melmedor.compiler.pe.VersionInfo;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.app.splash.Project;
import com.app.splash.ProjectContextHolder;
import com.app.splash.ResourceId;
import com.app.splash.RuntimeType;
import com.app.splash.SplashSettings;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.LocationConfig;
import com.torsara.config.VersionInfoConfig;
import com.app.splash.ConfigBase;
import com.welneria.framework.io.LittleEndianOutputStream;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.io.CopyListener;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class ExeBuilder extends AbstractCompiler
{
  /**
   * Block size that padFile rounds the finished file to.
   */
  private static final int BLOCK_SIZE = 512;
  private static final String TEMPLATE_CONSOLE = "winln.bin";
  private static final String TEMPLATE_CONSOLE_SPLASH = "winlns.bin";
  private static final String TEMPLATE_SERVICE = "winsvc.bin";
  private static final String TEMPLATE_INSTALLER = "winins.bin";
  private static final String TEMPLATE_INSTALLER_SILENT = "wininss.bin";
  private static final String MANIFEST_FILE = "manifest";

  /**
   * Appended to template and manifest names for 64-bit builds, so winln.bin becomes winln.bin.64.
   */
  public static final String BIT64_SUFFIX = ".64";

  /**
   * Text in the manifest template that writeManifest replaces with the execution level key.
   */
  private static final String EXECUTION_LEVEL_TOKEN = "EXECUTION_LEVEL_TOKEN";

  /**
   * Passed to PeEditor with each splash bitmap or RC data resource.
   */
  private static final int COPY_LIMIT = 10000;

  private Project project;
  /**
   * Pairs of int id and string written after the launcher properties; SERVICE builds add the
   * resolved description under key 20017.
   */
  private Map serviceStrings;
  /**
   * A TreeMap keyed by resource id, so maps are written in key order and a repeated id replaces
   * the earlier map.
   */
  private Map resourceMaps;

  public static final String LIB_JAR_NAME = "exe4jlib.jar";

  /**
   * When true, build skips its progress messages except the final one, and createProgressTracker
   * supplies a byte-count tracker.
   */
  private boolean quiet = false;


  /**
   * Builds a throwaway builder with no listener only to reuse getOutputPath; no build runs.
   */
  public static File getOutputDir(Project projectArg)
  {
    ExeBuilder builder = new ExeBuilder(projectArg, null);
    return new File(builder.getOutputPath());
  }

  public static File getExeFile(Project projectArg)
  {
    return new File(getOutputDir(projectArg), projectArg.getExecutableConfig().
        getName(true) + ".exe");
  }

  public ExeBuilder(Project projectArg, ProgressListener listenerArg)
  {
    super(listenerArg, MelmedorApplication.markStart(), projectArg);
    project = projectArg;
  }

  @Override
  public void compile() throws BuildException2, InterruptedException
  {
    // Goes through the one-argument build so a fresh temp directory is created and removed around
    // the work.
    this.build(getOutputPath());
  }

  public void setServiceStrings(Map strings)
  {
    serviceStrings = strings;
  }

  /**
   * Creates the sorted map on first use; the key from getId is later cast to String in
   * writeConfig, so it must be a String.
   */
  public void addResourceMap(ResourceId id, Map map)
  {
    if (resourceMaps == null)
    {
      resourceMaps = new TreeMap();
    }
    resourceMaps.put(id.getId(), map);
  }

  /**
   * The temp directory created here is deleted in the finally block even when the build fails or
   * is interrupted.
   */
  public File build(String outputDirectory) throws BuildException2, InterruptedException
  {
    createTempDirectory();
    try
    {
      return build(outputDirectory, tempDirectory);
    }
    finally
    {
      deleteTempDirectory();
    }
  }

  /**
   * The given tmpDir replaces tempDirectory and is created if absent; this overload never deletes
   * it, which the one-argument build does.
   */
  public File build(String outputDirectory, File tmpDir) throws BuildException2, InterruptedException
  {
    super.compile();

    if (!quiet)
    {
      listener.onProgress("Preparing directories", 0.1f);
    }

    tempDirectory = tmpDir;
    tempDirectory.mkdirs();

    checkCancelled();

    ExecutableConfig execConfig = project.getExecutableConfig();
    SplashSettings splashCfg = project.getSplashSettings();

    ExecutableMode executableMode = execConfig.getExecutableMode();

    File outputFile = new File(new File(outputDirectory),
                               execConfig.getName(true) + ".exe");

    // SERVICE always uses the service template; INSTALLER and other modes take the
    // silent-installer or console-splash variant only when a splash is shown and it is not the
    // Java 6 splash, whose image goes in as RC data (see writeSplashImage). Example: a 64-bit
    // console build with a native splash gets winlns.bin.64.
    String template = TEMPLATE_CONSOLE;
    if (executableMode == ExecutableMode.SERVICE)
    {
      template = TEMPLATE_SERVICE;
    }
    else if (executableMode == ExecutableMode.INSTALLER)
    {
      if (splashCfg.getShow() && !splashCfg.isJava6SplashScreen())
      {
        template = TEMPLATE_INSTALLER_SILENT;
      }
      else
      {
        template = TEMPLATE_INSTALLER;
      }
    }
    else
    {
      if (splashCfg.getShow() && !splashCfg.isJava6SplashScreen())
      {
        template = TEMPLATE_CONSOLE_SPLASH;
      }
    }

    if (execConfig.isAmd64())
    {
      template += BIT64_SUFFIX;
    }

    if (!quiet)
    {
      listener.onProgress("Copying template", 0.2f);
    }
    try
    {
      IoUtil.copyFile(new File(MelmedorApplication.markStart().getTemplateDirectory(), template), outputFile);

      if (!quiet)
      {
        listener.onProgress("Adding resources", 0.4f);
      }
      writeResources(outputFile);

      if (!quiet)
      {
        listener.onProgress("Adding configuration", 0.6f);
      }
      // Resources are saved before this point, so this length marks where the appended config
      // section begins; the trailer offset is computed from it.
      long configSectionStart = outputFile.length();

      // Opened in append mode so the config and payload land after the edited template, and every
      // byte passes through the checksum stream.
      ChecksumOutputStream checksumOutputStream = new ChecksumOutputStream(
          new BufferedOutputStream(new FileOutputStream(outputFile.getPath(), true)));
      LittleEndianOutputStream output = new LittleEndianOutputStream(checksumOutputStream);
      writeConfig(output, checksumOutputStream);

      if (!quiet)
      {
        listener.onProgress("Adding files", 0.9f);
      }
      writeFiles(output);
      // Closing flushes the buffered bytes to disk before writeTrailer reopens the file with
      // RandomAccessFile.
      output.close();

      // the header placeholders start after the magic number and the flag
      writeTrailer(outputFile, checksumOutputStream, configSectionStart + 8);

      // Runs after the trailer is written, so the padding falls outside the counted and
      // checksummed bytes.
      padFile(outputFile);

      // Sent even in quiet mode.
      listener.onProgress("Cleaning up", 1.0f);
    }
    catch (IOException e)
    {
      throw new BuildException2(e);
    }
    catch (InterruptedException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new BuildException2(e);
    }
    return outputFile;
  }

  // Overwrites the zero placeholders of the header with checksum and length
  private void writeTrailer(File outputFile, ChecksumOutputStream checksumOutputStream, long trailerPosition)
      throws IOException
  {
    // Writes 12 bytes at the checksum placeholder: the 4-byte checksum, then the 8-byte count,
    // each least significant byte first, over the int32 and int64 zeros that writeConfig left.
    RandomAccessFile raf = new RandomAccessFile(outputFile, "rw");
    raf.seek(trailerPosition);
    writeInt(raf, (int) checksumOutputStream.getChecksum());
    writeLong(raf, checksumOutputStream.getCount());
    raf.close();
  }

  /**
   * Writes v low byte first; for example 0x0102 gives 02 01 followed by six zero bytes.
   */
  private static void writeLong(RandomAccessFile raf, long v) throws IOException
  {
    raf.write((int) (v >>> 0) & 0xFF);
    raf.write((int) (v >>> 8) & 0xFF);
    raf.write((int) (v >>> 16) & 0xFF);
    raf.write((int) (v >>> 24) & 0xFF);
    raf.write((int) (v >>> 32) & 0xFF);
    raf.write((int) (v >>> 40) & 0xFF);
    raf.write((int) (v >>> 48) & 0xFF);
    raf.write((int) (v >>> 56) & 0xFF);
  }

  /**
   * Low byte first: 0x12345678 is written as 78 56 34 12.
   */
  private static void writeInt(RandomAccessFile raf, int intValue) throws IOException
  {
    raf.write((intValue >>> 0) & 0xFF);
    raf.write((intValue >>> 8) & 0xFF);
    raf.write((intValue >>> 16) & 0xFF);
    raf.write((intValue >>> 24) & 0xFF);
  }

  /**
   * Applies every resource edit to one PeEditor and saves once at the end; the checkCancelled
   * calls between steps let a cancel stop the build before anything is saved.
   */
  private void writeResources(File outputFile) throws IOException, BuildException2 , InterruptedException
  {
    PeEditor peEditor = new PeEditor(outputFile);
    writeIcon(peEditor);
    checkCancelled();
    writeSplashImage(peEditor);
    checkCancelled();
    writeVersionInfo(peEditor);
    checkCancelled();
    writeManifest(peEditor);
    checkCancelled();
    // GUI mode clears the editor's write flag, and any mode that is neither GUI nor INSTALLER sets
    // it; INSTALLER uses isInstallerBuild(), which is false unless overridden.
    if (project.getExecutableConfig().getExecutableMode() == ExecutableMode.GUI)
    {
      listener.onMessage("Creating GUI mode application.", true);
      peEditor.setWriteFlag(false);
    }
    else if (project.getExecutableConfig().getExecutableMode() == ExecutableMode.INSTALLER)
    {
      peEditor.setWriteFlag(isInstallerBuild());
    }
    else
    {
      listener.onMessage("Creating console mode application.", true);
      peEditor.setWriteFlag(true);
    }
    peEditor.save();
  }

  /**
   * Default hook that gives INSTALLER mode its write flag in writeResources.
   */
  protected boolean isInstallerBuild()
  {
    return false;
  }

  private void writeVersionInfo(PeEditor peEditor) throws IOException, BuildException2
  {
    ExecutableConfig executableConfig = project.getExecutableConfig();
    VersionInfoConfig versionInfoConfig = executableConfig.getVersionInfo();
    // Nothing is added to the executable when version info is not included.
    if (versionInfoConfig.isIncluded())
    {
      VersionInfo versionInfo = new VersionInfo();
      versionInfo.setCompanyName(
          replaceVariables(versionInfoConfig.getCompanyName(true)));
      versionInfo.setFileDescription(
          replaceVariables(versionInfoConfig.getFileDescription(true)));
      versionInfo.setLegalCopyright(
          replaceVariables(versionInfoConfig.getLegalCopyright(true)));
      // A blank or whitespace-only product name falls back to the application name before
      // variables are resolved.
      String productName = versionInfoConfig.getProductName(true);

      versionInfo.setProductName(
          replaceVariables(
              productName.trim().length() > 0 ? productName : project.getApplicationInfo().getApplicationName(true)));
      // Uses the unresolved executable name, the same name build gives the output file.
      versionInfo.setOriginalFilename(executableConfig.getName(true) + ".exe");
      versionInfo.setInternalName(
          replaceVariables(versionInfoConfig.getInternalName(true)));
      try
      {
        // Only an empty file version (length zero, not trimmed) falls back to the product version;
        // neither version goes through replaceVariables.
        String fileVersion = versionInfoConfig.getFileVersion(true);
        if (fileVersion.length() == 0)
        {
          fileVersion = versionInfoConfig.getProductVersion(true);
        }
        versionInfo.setFileVersion(fileVersion);
        versionInfo.setProductVersion(versionInfoConfig.getProductVersion(true));
      }
      catch (IllegalArgumentException e)
      {
        throw new BuildException2(e);
      }

      peEditor.addVersionInfo(versionInfo);
    }
  }

  /**
   * This hook and the ones below return defaults that writeConfig passes into ExeWriter; a
   * subclass can override them.
   */
  protected boolean isSingleInstance()
  {
    return false;
  }

  protected boolean isCheckJvm()
  {
    return false;
  }

  protected boolean isAdminRequired()
  {
    return false;
  }

  protected boolean isDebugMode()
  {
    return false;
  }

  protected String getExtraOptions()
  {
    return "";
  }

  protected boolean isLaunchInBackground()
  {
    return false;
  }

  /**
   * Writes a 20-byte header (marker, background flag, checksum and length placeholders), then the
   * property count with int key and string pairs, then the service strings and resource maps.
   */
  private void writeConfig(LittleEndianOutputStream output, ChecksumOutputStream checksumOutputStream) throws BuildException2, IOException
  {
    // The hook values fill ExeWriter's constructor flags by position.
    ExeWriter writer = new ExeWriter(project, getRuntimeType(), getFullVersion(),
                                     isAdminRequired(), isCheckJvm(), isDebugMode(), getExtraOptions(),
                                     isSingleInstance());

    // The same marker value is written again at the start of the installer payload in
    // writeInstallerPayload.
    output.writeInt32(-387705899);

    output.writeInt32(isLaunchInBackground() ? 1 : 0);

    // placeholders for checksum and length, filled in by writeTrailer
    int crc = 0;
    output.writeInt32(crc);

    output.writeInt64(0);

    // Flushing first makes sure header bytes held in the writer reach the checksum stream before
    // it is reset.
    output.flush();

    // the checksum covers everything after the header
    checksumOutputStream.reset();

    // Properties are written as a count, then int key and string pairs in the map's iteration
    // order.
    Map config1Properties = writer.getProperties();
    output.writeInt32(config1Properties.size());

    Iterator it = config1Properties.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry entry = (Map.Entry) it.next();
      output.writeInt32(((Integer) entry.getKey()).intValue());
      output.writeString((String) entry.getValue());
    }

    // Service builds put the resolved description under key 20017, creating the map if none was
    // set; the entry stays in serviceStrings on this builder.
    if (getProject().getExecutableConfig().getExecutableMode() == ExecutableMode.SERVICE)
    {
      if (serviceStrings == null)
      {
        serviceStrings = new TreeMap();
      }
      serviceStrings.put(20017, replaceVariables(getProject().getExecutableConfig().getServiceDescription(true)));
    }

    // With no service strings, two zero counts stand for an empty service map and no resource
    // maps, and resourceMaps is not written even if set.
    if (serviceStrings == null)
    {
      output.writeInt32(0);
      output.writeInt32(0);
    }
    else
    {
      writeIntStringMap(output, serviceStrings);
      if (resourceMaps == null)
      {
        output.writeInt32(0);
      }
      else
      {
        // Each resource map is written as its string id followed by an int and string map, in the
        // TreeMap's sorted id order.
        output.writeInt32(resourceMaps.size());
        it = resourceMaps.entrySet().iterator();
        while (it.hasNext())
        {
          Map.Entry entry = (Map.Entry) it.next();
          output.writeString((String) entry.getKey());
          Map map = (Map) entry.getValue();
          writeIntStringMap(output, map);
        }
      }
    }
  }

  /**
   * Writes a count, then each int key with its value as a wide string; keys must be Integers and
   * values Strings, or the casts throw ClassCastException.
   */
  private void writeIntStringMap(LittleEndianOutputStream output, Map map)
      throws IOException
  {
    output.writeInt32(map.size());
    Iterator it = map.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry entry = (Map.Entry) it.next();
      output.writeInt32(((Integer) entry.getKey()).intValue());
      output.writeWideString((String) entry.getValue());
    }
  }

  protected boolean isUnpackMode()
  {
    return false;
  }

  private void writeIcon(PeEditor editor) throws IOException, BuildException2
  {
    // Icons are added only when the config marks an icon as set and getIconFile returns a file for
    // a non-blank path.
    if (project.getExecutableConfig().isIconSet())
    {
      File iconFile = getIconFile();
      if (iconFile != null)
      {
        editor.addIcons(iconFile);
      }
    }
  }

  /**
   * Loads the manifest template (the .64 one for 64-bit builds) as UTF-8, edits it as text, and
   * embeds the result as UTF-8 bytes.
   */
  private void writeManifest(PeEditor editor) throws IOException
  {
    String suffix = project.getExecutableConfig().isAmd64() ? BIT64_SUFFIX : "";
    FileInputStream input = new FileInputStream(new File(MelmedorApplication.markStart().getTemplateDirectory(),
                                                         MANIFEST_FILE + suffix));

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    IoUtil.copy(input, baos);
    input.close();
    String manifest = new String(baos.toByteArray(), "UTF-8");

    // When the named system property is true, the first dependency block is removed; (?s) lets the
    // match span lines, and the lazy .*? stops at the first closing tag.
    if (Boolean.getBoolean("install4j.noWindowsManifest"))
    {
      manifest = manifest.replaceFirst("(?s)<dependency>.*?</dependency>", "");
    }

    // replaceAll treats its first argument as a regex and its second as a replacement, so a $ or
    // backslash in the key would be interpreted rather than copied.
    manifest = manifest.replaceAll(
        EXECUTION_LEVEL_TOKEN, project.getExecutableConfig().getExecutionLevel().getKey());

    editor.addManifest(manifest.getBytes("UTF-8"));
  }

  /**
   * Returns null for a blank path, which writeIcon skips; otherwise resolves the path through
   * getTempFile.
   */
  protected File getIconFile() throws IOException, BuildException2
  {
    ExecutableConfig executableConfig = project.getExecutableConfig();
    if (executableConfig.getIconFile(true).trim().length() > 0)
    {
      listener.onMessage("using icon file " + executableConfig.getIconFile(true), true);
      return getTempFile(executableConfig.getIconFile(true));
    }
    else
    {
      return null;
    }
  }

  @Override
  protected String getTempPrefix()
  {
    return MelmedorApplication.programName;
  }

  protected Project getProject()
  {
    return project;
  }

  protected RuntimeType getRuntimeType()
  {
    return ProjectContextHolder.getInstance();
  }

  protected String getFullVersion()
  {
    return project.getExecutableConfig().getVersionInfo().getProductVersion(true);
  }

  /**
   * Used for the user-visible version strings and the service description.
   */
  private String replaceVariables(String in)
  {
    return project.getEnvironment().resolve(in);
  }

  /**
   * Any failure, including ImageIO.read returning null for an unreadable format (the hasAlpha call
   * then throws), becomes a BuildException2 that names the source file.
   */
  private void convertImage(File source, File dest, String format) throws BuildException2
  {
    try
    {
      BufferedImage image = ImageIO.read(source);
      // For BMP output, an image with alpha is redrawn onto an opaque 3-byte BGR image; other
      // formats keep their alpha.
      if (image.getColorModel().hasAlpha() && format.toLowerCase().equals("bmp"))
      {
        BufferedImage img = new BufferedImage(image.getWidth(), image.getHeight(),
                                              BufferedImage.TYPE_3BYTE_BGR);
        img.getGraphics().drawImage(image, 0, 0, null);
        image = img;
      }
      ImageIO.write(image, format, dest);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new BuildException2("File " + source.toString() + " is not a valid image file.");
    }
  }

  private void writeSplashImage(PeEditor peEditor) throws BuildException2, IOException
  {
    SplashSettings splashConfig = project.getSplashSettings();
    // A Java 6 splash image goes in as RC data and is converted to PNG only if the source is a
    // BMP; a native splash needs a bitmap resource, so sources that are not BMP are converted
    // first.
    if (splashConfig.getShow())
    {
      File bitmap;
      String imageFile = splashConfig.resolveBitmapPath(true);
      if (splashConfig.isJava6SplashScreen())
      {
        bitmap = convertToPng(imageFile);
        peEditor.addRcData(bitmap, COPY_LIMIT);
      }
      else
      {
        if (imageFile.toLowerCase().endsWith(".bmp"))
        {
          bitmap = getTempFile(imageFile);
        }
        else
        {
          bitmap = convertToBitmap(imageFile);
        }

        if (bitmap != null)
        {
          peEditor.addBitmap(bitmap, COPY_LIMIT);
        }
      }
    }
  }

  /**
   * Writes each collected file, expanding a directory into its direct children in listFiles order
   * without recursing, then appends the installer payload.
   */
  private void writeFiles(LittleEndianOutputStream output) throws IOException, InterruptedException
  {
    LinkedList filesAndDirectories = collectFiles();
    CopyListener progress = createProgressTracker(filesAndDirectories);

    Iterator it = filesAndDirectories.iterator();
    while (it.hasNext())
    {
      File file = (File) it.next();
      if (file.isDirectory())
      {
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++)
        {
          writeFile(progress, output, files[i]);
        }
      }
      else
      {
        writeFile(progress, output, file);
      }
    }

    writeInstallerPayload(output, progress);
  }

  /**
   * Each file is written as its int64 length followed by its bytes, with no name; on interruption
   * the input is closed before the exception is rethrown.
   */
  private void writeFile(CopyListener progressTracker, LittleEndianOutputStream output, File file) throws IOException, InterruptedException
  {
    output.writeInt64(file.length());
    FileInputStream input = new FileInputStream(file);
    try
    {
      IoUtil.copyStreamWithProgress(input, output, progressTracker, true);
    }
    catch (InterruptedException e)
    {
      input.close();
      throw e;
    }
    input.close();
  }

  /**
   * A ProgressTracker is made only in quiet mode, with a total that sums the files writeFiles
   * sends plus the included installer files; otherwise null is passed to the copies.
   */
  private CopyListener createProgressTracker(LinkedList filesAndDirectories)
  {
    CopyListener progressTracker = null;
    if (quiet)
    {
      long total = 0;
      Iterator it = filesAndDirectories.iterator();
      while (it.hasNext())
      {
        File file = (File) it.next();
        if (file.isDirectory())
        {
          File[] files = file.listFiles();
          for (int i = 0; i < files.length; i++)
          {
            total += files[i].length();
          }
        }
        else
        {
          total += file.length();
        }
      }
      String projectDir = project.getApplicationInfo().getBaseDirectory();
      it = project.getFileSettings().getIncludedFiles().iterator();
      while (it.hasNext())
      {
        LocationConfig location = (LocationConfig) it.next();
        File libFile = new File(location.getLocation(true).trim());
        if (!libFile.isAbsolute())
        {
          libFile = new File(projectDir, location.getLocation(true));
        }
        total += libFile.length();
      }
      progressTracker = new ProgressTracker(this, total);
    }
    return progressTracker;
  }

  /**
   * Writes the marker, the file count, each file's name (modified UTF-8) and length, and then all
   * contents in that same order; DataOutputStream writes these ints and longs big-endian.
   */
  private void writeInstallerPayload(OutputStream out, CopyListener progressTracker) throws IOException, InterruptedException
  {
    String projectDir = project.getApplicationInfo().getBaseDirectory();
    List files = project.getFileSettings().getIncludedFiles();

    DataOutputStream output = new DataOutputStream(out);

    output.writeInt(-387705899);
    output.writeInt(files.size());
    List fileObjects = new ArrayList();
    Iterator it = files.iterator();
    while (it.hasNext())
    {
      LocationConfig location = (LocationConfig) it.next();
      // A relative path is resolved against the project base directory; only the absolute-path
      // check uses the trimmed path.
      File file = new File(location.getLocation(true).trim());
      if (!file.isAbsolute())
      {
        file = new File(projectDir, location.getLocation(true));
      }
      output.writeUTF(file.getName());
      output.writeLong(file.length());
      fileObjects.add(file);
    }
    it = fileObjects.iterator();
    while (it.hasNext())
    {
      File file = (File) it.next();
      FileInputStream input = new FileInputStream(file);
      try
      {
        IoUtil.copyStreamWithProgress(input, output, progressTracker, false);
      }
      catch (InterruptedException e)
      {
        input.close();
        throw e;
      }
      input.close();
    }
    // Flushed but not closed, because closing a DataOutputStream would also close the shared
    // output stream.
    output.flush();
  }

  /**
   * Sets the file length to IoUtil.roundUp of the current length with BLOCK_SIZE;
   * RandomAccessFile.setLength grows or truncates the file to that size.
   */
  private void padFile(File outputFile) throws IOException
  {
    long length = IoUtil.roundUp(outputFile.length(), BLOCK_SIZE);
    RandomAccessFile raf = new RandomAccessFile(outputFile, "rw");
    raf.setLength(length);
    raf.close();
  }

  /**
   * Writes a .bmp conversion into the temp directory and also copies the source there under its
   * own name; for splash.png this leaves splash.bmp and splash.png there and returns the .bmp.
   */
  private File convertToBitmap(String imageFile) throws BuildException2, IOException
  {
    File imageFileObj = requireImage(imageFile);

    File bitmap = new File(tempDirectory, IoUtil.replaceExtension(imageFileObj.getName(), "bmp"));
    File renamedCopy = new File(tempDirectory, imageFileObj.getName());

    listener.onMessage("Converting image " + imageFileObj.toString() +
               " to Windows bitmap file in temporary directory", true);
    convertImage(imageFileObj, bitmap, "bmp");
    IoUtil.copyFile(imageFileObj, renamedCopy);

    return bitmap;
  }

  private File convertToPng(String imageFile) throws BuildException2, IOException
  {
    File imageFileObj = requireImage(imageFile);

    // Only names ending in bmp, in any case, are converted; other images are returned unconverted.
    if (imageFileObj.getName().toLowerCase().endsWith("bmp"))
    {
      File pngFile = new File(tempDirectory, IoUtil.replaceExtension(imageFileObj.getName(), "png"));

      listener.onMessage("Converting Windows bitmap file " + imageFileObj.toString() +
                 " to PNG image in temporary directory", true);
      convertImage(imageFileObj, pngFile, "png");

      return pngFile;
    }
    return imageFileObj;
  }

  /**
   * Fails the build for a blank name or for a path that does not exist after getTempFile resolves
   * it.
   */
  private File requireImage(String imageFile) throws BuildException2
  {
    if (imageFile.trim().length() == 0)
    {
      throw new BuildException2("The splash screen image file must not be empty.");
    }

    File imageFileObj = getTempFile(imageFile);
    if (!imageFileObj.exists())
    {
      throw new BuildException2("File " + imageFileObj.toString() + " cannot be found.");
    }
    return imageFileObj;
  }

  /**
   * The application-wide output directory wins when set; otherwise TYPE_EXECUTABLE uses '.' and
   * other types use the executable directory, joined under the project base directory when that is
   * not blank. Example: a relative base 'proj' with an executable type gives getTempFile('proj')
   * joined with '.'.
   */
  private String getOutputPath()
  {
    String outputDir = MelmedorApplication.markStart().getOutputDirectory();
    if (outputDir == null)
    {
      if (project.getExecutableConfig().getType() == ExecutableConfig.TYPE_EXECUTABLE)
      {
        outputDir = ".";
      }
      else
      {
        outputDir = project.getExecutableConfig().getExecutableDir(true);
      }

      String projectOutputDir = project.getApplicationInfo().getBaseDirectory();

      if (projectOutputDir.trim().length() > 0)
      {
        if (!new File(projectOutputDir.trim()).isAbsolute())
        {
          projectOutputDir = getTempFile(projectOutputDir).getPath();
        }

        outputDir = new File(projectOutputDir, outputDir).getPath();
      }
    }
    return outputDir;
  }

  public void setQuiet(boolean quietArg)
  {
    quiet = quietArg;
  }

  /**
   * Order matters because writeFiles writes entries without names: first the runtime library files
   * when not embedded and the runtime is bundled, then JVM archive entries for TYPE_EXECUTABLE,
   * then unextractable files.
   */
  protected LinkedList collectFiles()
  {
    LinkedList filesAndDirectories = new LinkedList();

    if (!MelmedorApplication.markStart().isEmbedded())
    {
      if (project.getJavaConfig().isBundleRuntime())
      {
        filesAndDirectories.add(new File(MelmedorApplication.markStart().getAppDir(), "../" + LIB_JAR_NAME));
        filesAndDirectories.add(new File(MelmedorApplication.markStart().getAppDir(), "../resource" + "/i4jdel.exe"));
      }
    }

    String projectDir = project.getApplicationInfo().getBaseDirectory();
    File projectDirObj = new File(projectDir.trim());
    // A relative base directory is resolved once here through getTempFile and then used for every
    // entry below.
    if (!projectDirObj.isAbsolute())
    {
      projectDir = getTempFile(projectDir).getPath();
    }

    if (project.getExecutableConfig().getType() == ExecutableConfig.TYPE_EXECUTABLE)
    {
      Iterator it = project.getJavaConfig().getJvmSettings().getEntries().iterator();
      while (it.hasNext())
      {
        ConfigBase configItem = (ConfigBase) it.next();
        if (configItem instanceof ArchiveConfig)
        {
          ArchiveConfig archiveConfig = (ArchiveConfig) configItem;
          // Archive paths resolve against projectDir and, if still relative, are joined to it.
          File file = new File(archiveConfig.resolve(projectDir).trim());
          if (!file.isAbsolute())
          {
            file = new File(projectDir, archiveConfig.resolve(projectDir));
          }
          filesAndDirectories.add(file);
        }
      }
    }

    Iterator it = project.getFileSettings().getUnextractableFiles().iterator();
    while (it.hasNext())
    {
      LocationConfig location = (LocationConfig) it.next();
      File libFile = new File(location.getLocation(true).trim());
      if (!libFile.isAbsolute())
      {
        libFile = new File(projectDir, location.getLocation(true));
      }
      filesAndDirectories.add(libFile);
    }
    return filesAndDirectories;
  }

}
