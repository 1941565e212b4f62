package com.install4j.archive2;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;
import com.install4j.media.MediaFileBuilder2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import org.apache.commons.compress.java.util.jar.Pack200;
import org.apache.commons.compress.java.util.jar.Pack200.Packer;
import java.util.zip.ZipException;

/**
 * Applies Pack200 to the JAR files under a directory and replaces each one in place. It keeps the
 * packed result per relative path, so a later pack run copies that result instead of packing the
 * JAR again.
 */
public class JarPacker {

  /**
   * Packer property for the pack format major version
   */
  private static final String PACK_MAJVER_KEY = "com.sun.java.util.jar.pack.package.majver";

  /**
   * Packer property for the pack format minor version
   */
  private static final String PACK_MINVER_KEY = "com.sun.java.util.jar.pack.package.minver";

  private static final String LEGACY_MAJOR_VERSION = "150";

  private static final String LEGACY_MINOR_VERSION = "7";

  private static final String MID_MAJOR_VERSION = "160";

  private static final String MID_MINOR_VERSION = "1";

  /**
   * Maps a relative path to the packed file at that path. getPackedFiles exposes the values.
   */
  private Map packedFiles = new HashMap();

  /**
   * Maps a relative path to the source file its packed entry came from. removeMismatchedEntries
   * uses it to drop entries whose source has changed.
   */
  private Map packedSources = new HashMap();

  /**
   * Maps an input file to its temporary packed copy, so getPackedCopy packs each input once per
   * instance.
   */
  private Map packedTempFiles = new HashMap();

  MediaFileBuilder2 installerContext;

  private boolean skipSignedJars;

  /**
   * Caches hasDigestEntries per file, so each JAR's manifest is read at most once.
   */
  private Map signedJarCache = new HashMap();

  private Set excludedFiles;

  private Map sourceFiles;

  private String javaVersion;

  public JarPacker(MediaFileBuilder2 installerContext) {
    this.installerContext = installerContext;
    skipSignedJars = installerContext.getConfig().getApplicationsSection().isExcludeSignedFromPacking();
  }

  /**
   * Each call replaces the exclusions, sources and Java version of the previous call. Stale
   * entries are removed before estimating, so the estimate counts them as needing a fresh pack.
   */
  public void pack(File directory, Set excludedFiles, Map sourceFiles, String javaVersion, ProgressRange progress) throws IOException, InterruptedException {
    this.excludedFiles = excludedFiles;
    this.sourceFiles = sourceFiles;
    this.javaVersion = javaVersion;
    ProgressListener log = installerContext.getListener();
    removeMismatchedEntries();
    log.onFinish("  ");
    try {
      // The estimate is the ScaledProgress total, so the progress fraction is reported bytes
      // divided by this value.
      long estimate = estimatePackedSize(directory, directory);
      packDirectory(directory, directory, new ScaledProgress(0, 1, progress, estimate));
    } finally {
      log.onDone();
    }
  }

  /**
   * Drops cached results whose recorded source differs, by canonical path, from the source now
   * mapped to the same relative path. Entries where either side is null are kept.
   */
  private void removeMismatchedEntries() throws IOException {
    for (Iterator iterator = packedSources.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry entry = (Map.Entry) iterator.next();
      File oldSource = (File) entry.getValue();
      File newSource = (File) sourceFiles.get(entry.getKey());
      if (oldSource != null && newSource != null && !oldSource.getCanonicalFile().equals(newSource.getCanonicalFile())) {
        iterator.remove();
        packedFiles.remove(entry.getKey());
      }
    }
  }

  public Collection getPackedFiles() {
    return packedFiles.values();
  }

  /**
   * Adds the packed length for cached paths and three times the JAR length otherwise. For example,
   * an uncached 2 MB JAR adds 6 MB.
   */
  private long estimatePackedSize(File dir, File directory) throws IOException {
    int prefixLength = directory.getAbsolutePath().length();
    long result = 0;
    File[] fileList = dir.listFiles();
    for (int i = 0; i < fileList.length; i++) {
      File file = fileList[i];
      if (file.isDirectory()) {
        result += estimatePackedSize(file, directory);
      } else if (needsPacking(file)) {
        // Strips the root path and the separator after it. For example, root /a and file
        // /a/lib/x.jar give lib/x.jar.
        String fileName = file.getAbsolutePath().substring(prefixLength + 1);
        File existingFile = (File) packedFiles.get(fileName);
        if (existingFile != null) {
          result += existingFile.length();
        } else {
          result += 3 * file.length();
        }
      }
    }
    return result;
  }

  /**
   * Packs only files whose path ends in ".jar" and whose canonical file is not excluded. When
   * skipping signed JARs is configured, JARs with digest entries are also left out.
   */
  private boolean needsPacking(File file) throws IOException {
    return file.getPath().endsWith(".jar") && !excludedFiles.contains(file.getCanonicalFile())
        && !(skipSignedJars && isSignedJarCached(file));
  }

  private boolean isSignedJarCached(File file) {
    Boolean isSigned = (Boolean) signedJarCache.get(file);
    if (isSigned == null) {
      isSigned = hasDigestEntries(file) ? Boolean.TRUE : Boolean.FALSE;
      signedJarCache.put(file, isSigned);
    }
    return isSigned.booleanValue();
  }

  /**
   * Treats a JAR as signed when any per-entry manifest attribute name ends in "Digest". Read
   * failures are printed and give false. The JAR is closed in every case.
   */
  public static boolean hasDigestEntries(File jarFile) {
    boolean isSigned = false;
    JarFile jf = null;
    try {
      jf = new JarFile(jarFile);
      Manifest manifest = jf.getManifest();
      Map entries = manifest != null ? manifest.getEntries() : null;
      if (entries != null) {
        Iterator attributeSetIter = entries.values().iterator();
        outerLoop:
        while (attributeSetIter.hasNext()) {
          Attributes attributes = (Attributes) attributeSetIter.next();
          Iterator keyIter = attributes.keySet().iterator();
          while (keyIter.hasNext()) {
            Object nextKey = keyIter.next();
            if (nextKey.toString().endsWith("Digest")) {
              isSigned = true;
              break outerLoop;
            }
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (jf != null) {
          try {
          jf.close();
          } catch (IOException e) {
          e.printStackTrace();
        }        
      }
    }
    return isSigned;
  }

  private void packDirectory(File dir, File directory, ScaledProgress progress) throws IOException, InterruptedException {
    // The prefix comes from the root directory rather than dir, so files in nested folders still
    // get paths relative to the root.
    int prefixLength = directory.getAbsolutePath().length();
    File[] fileList = dir.listFiles();
    for (int i = 0; i < fileList.length; i++) {
      File file = fileList[i];
      String fileName = file.getAbsolutePath();
      if (file.isDirectory()) {
        packDirectory(file, directory, progress);
      } else if (needsPacking(file)) {
        packFile(file, fileName.substring(prefixLength + 1), progress);
      }
    }
  }

  /**
   * A cached result is copied over the file, and the copied bytes count as progress. Otherwise the
   * JAR is packed to a temp file that then replaces the original. The delete and the rename are
   * retried every 100 ms until they succeed, and interrupts during the wait are ignored.
   */
  private void packFile(File file, String fileName, ScaledProgress progress) throws IOException, InterruptedException {
    ProgressListener log = installerContext.getListener();
    File existingFile = (File) packedFiles.get(fileName);
    if (existingFile != null) {
      log.onMessage("Using previously packed " + file.getName(), true); 
      com.welneria.framework.io.IoUtil.copy(existingFile, file, new PackProgressAdapter(this, log, progress));
    } else {
      // Creating the temp file beside the original keeps the later renameTo within one directory.
      File targetFile = File.createTempFile("i4j", ".packed", file.getParentFile()); 
      packJar(file, targetFile, progress);
      while (!file.delete()) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ex) {
        }
      }
      while (!targetFile.renameTo(file)) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ex) {
        }
      }
      // The cached value is the packed file at the original's path.
      packedFiles.put(fileName, file);
      packedSources.put(fileName, sourceFiles.get(fileName));
    }
  }

  /**
   * Throws InterruptedException if the build is cancelled. Returns without writing to packedOutput
   * if the input cannot be opened as a ZIP.
   */
  public void packJar(File input, File packedOutput, ScaledProgress progress) throws IOException, InterruptedException {
    ProgressListener log = installerContext.getListener();
    
    log.onMessage("Applying Pack200 to " + input.getName(), false); 
    if (installerContext.isCancelled()) {
      throw new InterruptedException();
    }
    JarFile jf;
    try {
      jf = new JarFile(input);
    } catch (ZipException zf) {
      // could not be packed
      return;
    }
    // progress is null when called from getPackedCopy; PackerProgressAdapter then reports nothing.
    OutputStream os = new BufferedOutputStream(new com.welneria.framework.io.ProgressOutputStream(new FileOutputStream(packedOutput),
        new PackerProgressAdapter(this, progress, log)));

    Packer packer = Pack200.newPacker();
    SortedMap props = packer.properties();
    
    // A segment limit of -1 packs the whole JAR as one segment. This applies to signed JARs, or
    // when the system property install4j.segmentLimit is "true".
    if (isSignedJarCached(input)   || Boolean.getBoolean("install4j.segmentLimit")) {
      props.put(Packer.SEGMENT_LIMIT, "-1");
    }

    // Older target runtimes need an older pack format version
    if (javaVersion.compareTo("1.6") < 0) {
      // The comparison is lexicographic on strings. "1.5.0" takes this branch, "1.6.0_20" takes
      // the next, and "1.7" or higher keeps the packer defaults.
      props.put(PACK_MAJVER_KEY, LEGACY_MAJOR_VERSION);
      props.put(PACK_MINVER_KEY, LEGACY_MINOR_VERSION);
    } else if (javaVersion.compareTo("1.7") < 0) {
      props.put(PACK_MAJVER_KEY, MID_MAJOR_VERSION);
      props.put(PACK_MINVER_KEY, MID_MINOR_VERSION);
    }

    packer.pack(jf, os);
    jf.close();
    os.close();
  }

  /**
   * Returns null when the file needs no packing or a sibling "<name>.nopack" file exists.
   * Otherwise returns a temp packed copy that is reused for the same input and deleted on JVM
   * exit. No progress is reported.
   */
  public File getPackedCopy(File file) throws IOException, InterruptedException {
    if (needsPacking(file) && !new File(file.getParent(), file.getName() + ".nopack").isFile()) {
      File result = (File) packedTempFiles.get(file);
      if (result == null) {
        result = File.createTempFile("i4j", ".packed");
        packJar(file, result, null);
        result.deleteOnExit();
        packedTempFiles.put(file, result);
      }
      return result;
    } else {
      return null;
    }
  }

  /**
   * Points the first cache entry whose packed file equals oldFile at newFile. Does nothing when no
   * entry matches. packedSources is left unchanged.
   */
  public void replacePackedFile(File oldFile, File newFile) {
    String fileName = null;
    for (Iterator iterator = packedFiles.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry entry = (Map.Entry) iterator.next();
      if (entry.getValue().equals(oldFile)) {
        fileName = (String) entry.getKey();
        break;
      }
    }
    if (fileName != null) {
      packedFiles.put(fileName, newFile);
    }
  }

}
